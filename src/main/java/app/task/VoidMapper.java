/*
 * Mapper that ignores its Void input and returns a constant chosen by kind: true for kind 0 and
 * null for any other kind.
 */
package app.task;

import function.Mapper;
import transform.Converter;

public final class VoidMapper implements Mapper, Converter.Step {
    public final int kind;
    public VoidMapper(int i) {
        this.kind = i;
    }

    @Override
    public final Object apply(Object input) {
        switch (this.kind) {
            case 0:
                Void ignored = (Void) input;
                return true;
            default:
                Void unused = (Void) input;
                return null;
        }
    }
}
