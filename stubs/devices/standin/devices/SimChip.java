/*
 * Device stand-in (not app code): a simulated smart-card chip as ISO 7816-4 defines it: a master
 * file 3F00 with dedicated files (DF) and elementary files (EF), and the basic commands select by
 * file id, read binary / update binary (also by short file id), get challenge. The ETC user card
 * (SimCard) and the OBU's ESAM (SimObu) build on it. MACs are not checked: a secure-messaging
 * update (CLA 04) has its trailing 4-byte MAC dropped.
 */
package standin.devices;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SimChip {
    static final String OK = "9000";
    private static final SecureRandom RANDOM = new SecureRandom();

    /** A dedicated file (MF or DF) with its children. */
    static final class Df {
        final String fid;
        final Map<String, Df> dfs = new LinkedHashMap<>();
        final Map<String, Ef> efs = new LinkedHashMap<>();

        Df(String fid) {
            this.fid = fid;
        }
    }

    /** A transparent elementary file. */
    static final class Ef {
        final String fid;
        final int sfi;
        final byte[] data;

        Ef(String fid, int sfi, byte[] data) {
            this.fid = fid;
            this.sfi = sfi;
            this.data = data;
        }
    }

    /** A command APDU: header, data, expected length (-1: none). */
    static final class Apdu {
        int cla;
        int ins;
        int p1;
        int p2;
        byte[] data = new byte[0];
        int le = -1;

        /** Null when the bytes are no well-formed APDU. */
        static Apdu parse(byte[] b) {
            if (b == null || b.length < 4) {
                return null;
            }
            Apdu a = new Apdu();
            a.cla = b[0] & 0xFF;
            a.ins = b[1] & 0xFF;
            a.p1 = b[2] & 0xFF;
            a.p2 = b[3] & 0xFF;
            // Only short APDUs are parsed. An extended-length command (Lc 00 followed by two
            // length bytes), which ISO 7816-4 allows, is rejected here with 6700.
            if (b.length == 5) {
                a.le = b[4] & 0xFF;
            } else if (b.length > 5) {
                int lc = b[4] & 0xFF;
                if (b.length != 5 + lc && b.length != 6 + lc) {
                    return null;
                }
                a.data = java.util.Arrays.copyOfRange(b, 5, 5 + lc);
                if (b.length == 6 + lc) {
                    a.le = b[5 + lc] & 0xFF;
                }
            }
            return a;
        }
    }

    protected final Df mf = new Df("3F00");
    protected Df currentDf = mf;
    protected Ef currentEf;
    /** The last random handed out by get challenge. */
    protected byte[] challenge;
    /** Every command the chip received, as upper-case hex, in order. */
    public final List<String> received = Collections.synchronizedList(new ArrayList<String>());

    protected Df df(Df parent, String fid) {
        Df df = new Df(fid);
        parent.dfs.put(fid, df);
        return df;
    }

    protected byte[] ef(Df df, String fid, int sfi, int size) {
        Ef ef = new Ef(fid, sfi, new byte[size]);
        df.efs.put(fid, ef);
        return ef.data;
    }

    /** Power-on: the MF is selected again. */
    public synchronized void reset() {
        currentDf = mf;
        currentEf = null;
    }

    /** Executes one command APDU and returns the response (data + status word). */
    public synchronized byte[] transceive(byte[] command) {
        received.add(Hex.of(command));
        Apdu a = Apdu.parse(command);
        return Hex.bytes(a == null ? "6700" : execute(a));
    }

    /** The response as hex; subclasses add their commands and fall back on this one. */
    protected String execute(Apdu a) {
        if (a.cla != 0x00 && a.cla != 0x04 && a.cla != 0x80 && a.cla != 0x84) {
            return "6E00";
        }
        switch (a.ins) {
            case 0xA4:
                return select(a);
            case 0xB0:
                return readBinary(a);
            case 0xD6:
                return updateBinary(a);
            case 0x84:
                if (a.le != 4 && a.le != 8) {
                    return "6700";
                }
                challenge = random(a.le);
                return Hex.of(challenge) + OK;
            default:
                return "6D00";
        }
    }

    private String select(Apdu a) {
        // Only select by file id (P1 00) is supported. Select by DF name (P1 04), which ISO 7816-4
        // defines, gives 6A86 here.
        if (a.p1 != 0x00 || a.data.length != 2) {
            return a.data.length != 2 ? "6700" : "6A86";
        }
        String fid = Hex.of(a.data);
        if (fid.equals(mf.fid)) {
            currentDf = mf;
            currentEf = null;
            return OK;
        }
        Df df = currentDf.dfs.containsKey(fid) ? currentDf.dfs.get(fid) : mf.dfs.get(fid);
        if (df != null) {
            currentDf = df;
            currentEf = null;
            return OK;
        }
        Ef ef = currentDf.efs.get(fid);
        if (ef == null) {
            return "6A82";
        }
        currentEf = ef;
        return OK;
    }

    /** The EF a read/update addresses: by short file id in P1 (bit 8 set) or the current EF. */
    private Ef target(Apdu a) {
        if ((a.p1 & 0x80) != 0) {
            for (Ef ef : currentDf.efs.values()) {
                if (ef.sfi == (a.p1 & 0x1F)) {
                    currentEf = ef;
                    return ef;
                }
            }
            return null;
        }
        return currentEf;
    }

    private int offset(Apdu a) {
        return (a.p1 & 0x80) != 0 ? a.p2 : ((a.p1 << 8) | a.p2);
    }

    private String readBinary(Apdu a) {
        Ef ef = target(a);
        if (ef == null) {
            return (a.p1 & 0x80) != 0 ? "6A82" : "6986";
        }
        int offset = offset(a);
        if (offset > ef.data.length) {
            return "6B00";
        }
        int available = ef.data.length - offset;
        int n = a.le <= 0 ? available : Math.min(a.le, available);
        return Hex.of(ef.data, offset, offset + n) + (a.le > available ? "6282" : OK);
    }

    private String updateBinary(Apdu a) {
        Ef ef = target(a);
        if (ef == null) {
            return (a.p1 & 0x80) != 0 ? "6A82" : "6986";
        }
        byte[] data = a.data;
        if ((a.cla & 0x04) != 0) {
            if (data.length < 4) {
                return "6700";
            }
            data = java.util.Arrays.copyOf(data, data.length - 4);
        }
        int offset = offset(a);
        if (offset + data.length > ef.data.length) {
            return "6700";
        }
        System.arraycopy(data, 0, ef.data, offset, data.length);
        return OK;
    }

    static byte[] random(int size) {
        byte[] b = new byte[size];
        RANDOM.nextBytes(b);
        return b;
    }
}
