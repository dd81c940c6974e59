/*
 * Runnable that holds two ints and two objects. a picks the branch and b is a code passed along.
 * Branch 0 hands a failed IntentSender launch to a registry as result 0 with an intent that
 * carries the exception. Any other branch forwards the code and the object to a field of the
 * target.
 */
package androidx.activity;

import android.content.Intent;
import android.content.IntentSender;

import java.io.Serializable;

public final class m_2 implements Runnable {
    public final int a;
    public final Object c;
    public final int b;
    public final Object d;

    /**
     * Argument order differs from field order: the first int becomes b, the code passed along, and
     * the second becomes a, the branch selector.
     */
    public m_2(int i, int i2, Object obj, Serializable serializable) {
        this.a = i2;
        this.c = obj;
        this.b = i;
        this.d = serializable;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.a;
        int i2 = this.b;
        Object obj = this.d;
        Object obj2 = this.c;
        switch (i) {
            case 0:
                c.e_2 registry = (c.e_2) obj2;
                IntentSender.SendIntentException sendIntentException = (IntentSender.SendIntentException) obj;
                xd.h_2.e(registry, "this$0");
                xd.h_2.e(sendIntentException, "$e");
                // The result code 0 equals Activity.RESULT_CANCELED. The exception rides as a
                // Serializable extra on a new intent whose action marks an intent-sender request.
                registry.a(i2, 0, new Intent().setAction("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST").putExtra("androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION", sendIntentException));
                return;
            default:
                ((androidx.profileinstaller.b_2) obj2).c.b(i2, obj);
                return;
        }
    }
}
