package com.evteria.mrichtext;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;

/**
 * Editor rule behind the description and record screens: deleting an image block joins the text
 * around it into one text item. (Writing, saving and reloading text with an image is
 * TaskActTest.descriptionWithPickedImageIsStoredAndReloaded.)
 */
@RunWith(RobolectricTestRunner.class)
public class RichTextEditorTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void deletingAnImageJoinsTheTextAroundIt() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File image = folder.newFile("photo.png");
        RichTextEditor editor = new RichTextEditor(activity, null);
        editor.container.removeAllViews();
        editor.insertText(editor.getLastIndex(), "before", false);
        editor.insertImage(editor.getLastIndex(), image.getAbsolutePath(), "photo.png");
        editor.insertText(editor.getLastIndex(), "after", false);
        assertEquals(3, editor.buildEditData().size());

        editor.removeLayout(editor.container.getChildAt(1));
        ArrayList<RichTextEditor.RichTextEditorItem> merged = editor.buildEditData();
        assertEquals(1, merged.size());
        assertEquals(0, merged.get(0).type);
        assertEquals("before", merged.get(0).text.split("\n")[0]);
        assertEquals("after", merged.get(0).text.split("\n")[1]);
    }
}
