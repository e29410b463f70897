/*
 * Device stand-in (not app code): Robolectric shadow of android.nfc.tech.IsoDep for the simulated
 * NFC cards of SimNfc: transceive runs the command on the SimCard behind the tag; a card taken
 * away (SimNfc.away) answers like a lost tag. Installed for every test and the start through
 * src/test/resources/robolectric.properties (shadows=...).
 */
package standin.devices;

import android.nfc.Tag;
import android.nfc.TagLostException;
import android.nfc.tech.IsoDep;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowIsoDep;

import java.io.IOException;

@Implements(IsoDep.class)
public class SimIsoDep extends ShadowIsoDep {
    private Tag tag;

    @Implementation
    @Override
    protected void __constructor__(Tag tag) {
        this.tag = tag;
    }

    @Implementation
    @Override
    protected byte[] transceive(byte[] data) throws IOException {
        SimCard card = SimNfc.cardAt(tag);
        if (card == null) {
            return super.transceive(data);
        }
        if (!isConnected()) {
            throw new IOException("not connected");
        }
        if (!SimNfc.present(card)) {
            throw new TagLostException("Tag was lost.");
        }
        // No transceive timeout applies here, unlike a real IsoDep, which honours setTimeout.
        return card.transceive(data);
    }
}
