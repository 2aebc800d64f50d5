/*
 * Replaces CallLog.Calls.getLastOutgoingCall with a call through to the framework method by way of
 * a Robolectric reflector, so the lookup queries whatever call-log provider is registered. It
 * takes effect only in tests that list this class as a shadow.
 */
package host;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.Context;
import android.provider.CallLog;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

/** Lets CallLog.Calls.getLastOutgoingCall run Android's own code against the call-log stand-in instead of Robolectric's fixed value. */
@Implements(CallLog.Calls.class)
public class LastOutgoingCall {
    @Implementation
    protected static String getLastOutgoingCall(Context context) {
        return reflector(CallsReflector.class).getLastOutgoingCall(context);
    }

    @ForType(CallLog.Calls.class)
    interface CallsReflector {
        @Static
        @Direct
        String getLastOutgoingCall(Context context);
    }
}
