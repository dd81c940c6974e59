/*
 * Keeps an error message on the title field while its text is longer than 100 characters.
 */
package app.example.handlers;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.evteria.todo.ui.setting.example.ExampleTaskAct;

public final class TitleLengthWatcher implements TextWatcher {
    public final ExampleTaskAct activity;

    public TitleLengthWatcher(ExampleTaskAct activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // A 101-character title sets the error; deleting one character clears it, since
        // setError(null) removes the message.
        if(s.length()>100)
            activity.titleEdit.setError("任务标题不能超过100个字符");
        else
            activity.titleEdit.setError(null);
    }

    @Override
    public void afterTextChanged(Editable s) {}
}
