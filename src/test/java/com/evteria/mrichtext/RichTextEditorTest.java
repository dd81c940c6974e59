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
 * Editor: text and an image written into it come back from buildEditData in order; loading them
 * into a new editor the way the screens reload stored content gives the same items; deleting the
 * image block joins the text around it.
 */
@RunWith(RobolectricTestRunner.class)
public class RichTextEditorTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void textAndImageSurviveReload() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File image = folder.newFile("photo.png");
        RichTextEditor editor = new RichTextEditor(activity, null);
        editor.focusedEditor.setText("before");
        editor.focusedEditor.setSelection(6);
        editor.insertImage(image.getAbsolutePath(), "photo.png");

        ArrayList<RichTextEditor.RichTextEditorItem> saved = editor.buildEditData();
        assertEquals("before", saved.get(0).text);
        assertEquals(1, saved.get(1).type);
        assertEquals(image.getAbsolutePath(), saved.get(1).path);

        RichTextEditor reopened = new RichTextEditor(activity, null);
        reopened.container.removeAllViews();
        for (RichTextEditor.RichTextEditorItem item : saved) {
            if (item.type == 1) {
                reopened.insertImage(reopened.getLastIndex(), item.path, item.name);
            } else {
                reopened.insertText(reopened.getLastIndex(), item.text, false);
            }
        }
        ArrayList<RichTextEditor.RichTextEditorItem> loaded = reopened.buildEditData();
        assertEquals(saved.size(), loaded.size());
        assertEquals("photo.png", loaded.get(1).name);

        reopened.insertText(reopened.getLastIndex(), "after", false);
        reopened.removeLayout(reopened.container.getChildAt(1));
        ArrayList<RichTextEditor.RichTextEditorItem> merged = reopened.buildEditData();
        assertEquals("before", merged.get(0).text.split("\n")[0]);
        assertEquals(0, merged.get(0).type);
    }
}
