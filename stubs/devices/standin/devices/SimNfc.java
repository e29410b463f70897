/*
 * Device stand-in (not app code): an ETC card (SimCard) held to the phone's NFC reader. tap()
 * plays what Android does when the user holds the card to the phone while a screen that takes NFC
 * tags is in front (its NFC foreground dispatch is on, or the manifest gives it an NFC tech
 * filter): the screen is paused, gets the ACTION_TECH_DISCOVERED intent with the card's tag (id =
 * the card's 4-byte physical number, technology IsoDep) through onNewIntent, and is resumed. The
 * commands the app then sends over IsoDep run on the card (SimIsoDep). away() takes the card off.
 */
package standin.devices;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;

import org.robolectric.shadows.ShadowInstrumentation;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;

public final class SimNfc {
    private static final Map<Tag, SimCard> TAGS = Collections.synchronizedMap(new IdentityHashMap<Tag, SimCard>());
    private static final Set<SimCard> PRESENT = Collections.newSetFromMap(Collections.synchronizedMap(new IdentityHashMap<SimCard, Boolean>()));

    private SimNfc() {
    }

    /** The user holds the card to the phone with the activity in front. */
    public static Tag tap(Activity activity, SimCard card) {
        if (!takesTags(activity)) {
            throw new AssertionError(activity.getClass().getSimpleName() + " does not take NFC tags");
        }
        // The tag lists only IsoDep, with empty extras. A real ISO-DEP card also lists NfcA or
        // NfcB, and its extras carry the historical bytes or the higher-layer response.
        Tag tag = Tag.createMockTag(Hex.bytes(card.uid), new int[]{TagTechnology.ISO_DEP}, new Bundle[]{new Bundle()}, 0L);
        TAGS.put(tag, card);
        PRESENT.add(card);
        card.reset();
        Intent intent = new Intent(NfcAdapter.ACTION_TECH_DISCOVERED)
                .putExtra(NfcAdapter.EXTRA_TAG, tag)
                .putExtra(NfcAdapter.EXTRA_ID, tag.getId());
        Instrumentation instrumentation = ShadowInstrumentation.getInstrumentation();
        instrumentation.callActivityOnPause(activity);
        instrumentation.callActivityOnNewIntent(activity, intent);
        instrumentation.callActivityOnResume(activity);
        return tag;
    }

    /** The card is taken off the phone. */
    public static void away(SimCard card) {
        PRESENT.remove(card);
    }

    static SimCard cardAt(Tag tag) {
        return tag == null ? null : TAGS.get(tag);
    }

    static boolean present(SimCard card) {
        return PRESENT.contains(card);
    }

    private static boolean takesTags(Activity activity) {
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(activity);
        if (adapter == null || !adapter.isEnabled()) {
            return false;
        }
        if (shadowOf(adapter).getEnabledActivity() == activity) {
            return true;
        }
        Intent filter = new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).setPackage(activity.getPackageName());
        ComponentName self = activity.getComponentName();
        for (ResolveInfo info : activity.getPackageManager().queryIntentActivities(filter, 0)) {
            if (info.activityInfo.name.equals(self.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
