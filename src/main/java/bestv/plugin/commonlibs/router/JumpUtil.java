/*
 * Sends a jump model to the host app as an implicit intent; the one-argument form uses the library
 * context.
 */
package bestv.plugin.commonlibs.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import bestv.plugin.commonlibs.CommonLibs;
import bestv.plugin.commonlibs.model.CommonJumpModel;

/**
 * Hands a jump to the host app, which owns the pages that attr names. The host answers the
 * action com.lanvezo.app.jump, as it answers com.lanvezo.app.exitapp.
 */
public class JumpUtil {
    public static final String ACTION_JUMP = "com.lanvezo.app.jump";

    public static void jumpByAttr(CommonJumpModel model) {
        jumpByAttr(CommonLibs.getContext(), model);
    }

    public static void jumpByAttr(Context context, CommonJumpModel model) {
        Intent intent = new Intent(ACTION_JUMP);
        intent.putExtra("attr", model.attr);
        intent.putExtra("url", model.url);
        intent.putExtra("name", model.name);
        intent.putExtra("needCache", model.needCache);
        // Starting an activity from a context that is not an activity needs a new task, so an
        // application context gets this flag and an activity does not.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
