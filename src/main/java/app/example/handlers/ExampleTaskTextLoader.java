package app.example.handlers;

import com.evteria.todo.ui.setting.example.ExampleTaskAct;

import java.util.ArrayList;

import app.todo.group.GroupTaskUtil;

public final class ExampleTaskTextLoader implements vc.b_2<String> {
    public final ExampleTaskAct task;
    public final String text;

    public ExampleTaskTextLoader(ExampleTaskAct exampleTaskAct, String str) {
        this.task = exampleTaskAct;
        this.text = str;
    }

    @Override
    public final void a(dd.b_2.a_2 emitter) {
        String str = this.text;
        this.task.getClass();
        try {
            ArrayList<String> splitMediaTags = GroupTaskUtil.splitMediaTags(str);
            for (int i = 0; i < splitMediaTags.size(); i++) {
                emitter.d(splitMediaTags.get(i));
            }
            emitter.b();
        } catch (Exception e) {
            e.printStackTrace();
            emitter.c(e);
        }
    }
}
