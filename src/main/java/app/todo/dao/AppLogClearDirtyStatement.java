package app.todo.dao;

import com.evteria.todo.database.MainDatabase;
import e2.o;

public final class AppLogClearDirtyStatement extends o {
    public AppLogClearDirtyStatement(MainDatabase mainDatabase) {
        super(mainDatabase);
    }

    @Override
    public final String c() {
        // Clears dirty on every AppLog row of the one bound user, whatever else those rows hold.
        return "update AppLog set dirty=0 where userId=?";
    }
}
