/*
 * Robolectric tests drive three screens: the main menu's photos link, the saved-photos list, and
 * the exit screen. Each test starts from the state that TestSupport.resetGlobal sets. The list
 * tests write real files into the photo folder and then check what the list shows, what it stores
 * in ViewFilesActivity.filePaths, and which screen a tap opens.
 */
package com.fenveno.photoframe.fantasyphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Before
    public void setUp() {
        // ViewFilesActivity.filePaths is static and outlives each activity, so it is cleared here
        // along with Global's fields; without this, paths from an earlier test would remain and
        // break the count and index checks.
        TestSupport.resetGlobal();
    }

    @Test
    public void myPhotosOpensTheSavedPhotosList() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.txtMyPhotos).performClick();
        assertEquals(ViewFilesActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void savedPhotosListsOnlyImagesByNameAndOpensTheTappedOne() throws Exception {
        // The test expects notes.txt and the directory folder.png to be left out, which leaves
        // three images; c.JPEG checks that extension matching ignores case.
        TestSupport.savePhotos("b.jpg", "a.png", "notes.txt", "c.JPEG");
        new File(TestSupport.photoFolder(), "folder.png").mkdir();
        ViewFilesActivity list = Robolectric.buildActivity(ViewFilesActivity.class).setup().get();

        ListAdapter names = list.getListAdapter();
        assertEquals(3, names.getCount());
        // The names are sorted: a.png, b.jpg, c.JPEG, so b.jpg sits at index 1.
        assertEquals("a.png", names.getItem(0));
        assertEquals("c.JPEG", names.getItem(2));
        // filePaths holds absolute paths in the same order as the shown names, so one index serves
        // both.
        assertEquals(new File(TestSupport.photoFolder(), "b.jpg").getAbsolutePath(), ViewFilesActivity.filePaths.get(1));

        // Tapping row 1 must start SingleActivity for a result, with pos 1 as the extra.
        shadowOf(list.getListView()).performItemClick(1);
        ShadowActivity.IntentForResult opened = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(SingleActivity.class.getName(), opened.intent.getComponent().getClassName());
        assertEquals(1, opened.intent.getIntExtra("pos", -1));
    }

    @Test
    public void missingOrEmptyFolderGivesAnEmptyList() {
        // This runs before the folder exists, which covers the missing case; mkdirs then gives the
        // empty case.
        assertEquals(0, Robolectric.buildActivity(ViewFilesActivity.class).setup().get().getListAdapter().getCount());

        TestSupport.photoFolder().mkdirs();
        assertEquals(0, Robolectric.buildActivity(ViewFilesActivity.class).setup().get().getListAdapter().getCount());
        assertTrue(ViewFilesActivity.filePaths.isEmpty());
    }

    @Test
    public void exitAnswersElevenOnYesAndZeroOnNo() {
        // Each button is paired with the code it must return: Yes with "11", No with "0".
        int[] controls = {R.id.txtYes, R.id.txtNo};
        String[] codes = {"11", "0"};
        for (int i = 0; i < controls.length; i++) {
            // A new activity is built on each pass because every click must finish the one it was
            // made on.
            ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
            exit.findViewById(controls[i]).performClick();
            assertEquals(Activity.RESULT_OK, shadowOf(exit).getResultCode());
            Intent answer = shadowOf(exit).getResultIntent();
            assertEquals(codes[i], answer.getStringExtra("code"));
            assertTrue(exit.isFinishing());
        }
    }
}
