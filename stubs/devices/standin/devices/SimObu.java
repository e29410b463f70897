/*
 * Device stand-in (not app code): a simulated Bluetooth LE OBU (on-board unit) with its ESAM and an
 * optional ETC card in its card slot, written from what the app sends and parses
 * (FastBleGattReader OBU mode, BoxBlueOperateUtil, TlvTagLengthUtil, BoxCommandUtil,
 * ObuEtcParseDataUtil, ActivityFirstHands).
 *
 * GATT: service ff15, write characteristic fec5, indicate characteristic fec6, read ff01.
 * Frames, both ways: 33, serial number, control byte, length, data, BCC (XOR of all bytes after 33).
 * The OBU answers each whole frame (BCC checked; a bad frame is dropped) with one frame
 * 33 SN 80 LEN DATA BCC, sent in packets of up to 20 bytes. Data:
 *   A2              handshake           -> B2 00, ESAM ok, card in slot, battery %
 *   A3 00 LLLL TLV  APDUs for the card  -> B3 status LLLL TLV (status 01: no card)
 *   A7 00 LLLL TLV  APDUs for the ESAM  -> B7 00 LLLL TLV   (A4: the same, answered B4)
 *   A5 01 Cx        device number (C0), version (C1), battery (C2), timeout counter reset (C4)
 *   A8              ESAM reset          -> B8 00 LLLL ATR
 * LLLL is little-endian. The command TLV is 80 len {index, len, APDU}..., the answer TLV is
 * 81 len {index, len, response}...; the APDUs run in order and stop after a failing one unless
 * its index byte has the continue bit (40h).
 * The ESAM holds 3F00/EF01 (SFI 1, 99 bytes) system info: contract provider (8), contract type,
 * contract version, contract serial number (8, BCD), signing and expiry date (BCD), tamper flag;
 * DF01/EF01 (SFI 1, 79 bytes) vehicle info: plate (GBK 12), plate colour (2), vehicle type,
 * user class, then per vehicle type the size, wheels, axles, wheelbase, load... It executes
 * select, read/update binary, get challenge, get OBU id (80F6 0003 04) and the secure read of the
 * vehicle file (00B4 0000 0A random(8) length key): the answer is the random, then the block
 * "length + file bytes" and the status word. Ciphers are not checked: that block is the file as
 * it is (the server stand-in's decrypt returns it unchanged).
 *
 * Tests: SimObu obu = new SimObu(serialNumber, plate, colour, vehicleType).insert(card).offer();
 * read back obu.systemFile / obu.vehicleFile / obu.esam.received, obu.card.
 */
package standin.devices;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public class SimObu extends SimPeripheral {
    private static final AtomicInteger COUNT = new AtomicInteger();
    static final UUID WRITE = uuid("fec5");
    static final UUID INDICATE = uuid("fec6");

    /** The OBU's security chip. */
    public final Esam esam = new Esam();
    /** The card in the OBU's slot, or null. */
    public volatile SimCard card;
    /** ESAM serial number (4 bytes, hex), the "OBU ID". */
    public final String obuId;
    public final byte[] systemFile;
    public final byte[] vehicleFile;
    public volatile int battery = 90;
    /** Every whole frame the app wrote, as upper-case hex. */
    public final List<String> frames = Collections.synchronizedList(new ArrayList<String>());

    /**
     * @param serialNumber 16-digit contract serial number: issuer (4), year (2), week (2), maker (2),
     *                     sequence (6)
     * @param vehicleType  收费车型: 1..4 passenger car, 11..16 truck, 21..26 special vehicle
     */
    public SimObu(String serialNumber, String plate, int colour, int vehicleType) {
        super("OBU-" + serialNumber.substring(serialNumber.length() - 6),
                String.format("C0:0B:00:00:00:%02X", COUNT.incrementAndGet() & 0xFF));
        obuId = Hex.of(Hex.num(Long.parseLong(serialNumber.substring(8)) ^ 0x1F2E3D4CL, 4));
        systemFile = esam.ef(esam.mf, "EF01", 1, 99);
        vehicleFile = esam.ef(esam.df(esam.mf, "DF01"), "EF01", 1, 79);
        System.arraycopy(Hex.bytes("B9F3D6DD52010001" + "01" + "10" + serialNumber + "20230101" + "20330101" + "01"),
                0, systemFile, 0, 27);
        System.arraycopy(Hex.gbk(plate, 12), 0, vehicleFile, 0, 12);
        System.arraycopy(Hex.num(colour, 2), 0, vehicleFile, 12, 2);
        vehicleFile[14] = (byte) vehicleType;
        vehicleFile[15] = 0;
        byte[] rest;
        if ((vehicleType >= 11 && vehicleType <= 20) || (vehicleType >= 61 && vehicleType <= 80)) {
            // size in mm (3 x 2 bytes), approved load, kerb mass, total mass (3 bytes, kg), seats,
            // VIN (17), description (16)
            rest = Hex.concat(Hex.num(8995, 2), Hex.num(2550, 2), Hex.num(3850, 2), Hex.num(9800, 3),
                    Hex.num(8200, 3), Hex.num(18000, 3), new byte[]{3}, Hex.gbk("LZZ1BLSF9KW123456", 17),
                    Hex.gbk("厢式货车", 16));
        } else {
            // size in dm (length 2 bytes, width, height), wheels, axles, wheelbase (dm, 2 bytes),
            // load / seats (3), description (16), engine number (16)
            rest = Hex.concat(Hex.num(48, 2), new byte[]{18, 15, 4, 2}, Hex.num(27, 2), Hex.num(5, 3),
                    Hex.gbk("小型轿车", 16), Hex.gbk("ENG20230001", 16));
        }
        System.arraycopy(rest, 0, vehicleFile, 16, rest.length);
    }

    public SimObu insert(SimCard card) {
        this.card = card;
        return this;
    }

    public SimObu eject() {
        this.card = null;
        return this;
    }

    /** Makes the OBU seen by the phone's scans. */
    public SimObu offer() {
        advertise();
        return this;
    }

    public String name() {
        return name;
    }

    public String serialNumber() {
        return Hex.of(systemFile, 10, 18);
    }

    public String plate() {
        return Hex.gbkText(vehicleFile, 0, 12);
    }

    @Override
    BluetoothGattService[] services() {
        BluetoothGattService s = new BluetoothGattService(uuid("ff15"), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        characteristic(s, "0000fec5-0000-1000-8000-00805f9b34fb", BluetoothGattCharacteristic.PROPERTY_WRITE);
        characteristic(s, "0000fec6-0000-1000-8000-00805f9b34fb", BluetoothGattCharacteristic.PROPERTY_INDICATE);
        characteristic(s, "0000ff01-0000-1000-8000-00805f9b34fb", BluetoothGattCharacteristic.PROPERTY_READ)
                .setValue(Hex.bytes(serialNumber()));
        return new BluetoothGattService[]{s};
    }

    @Override
    void written(Session session, UUID characteristic, byte[] value) {
        if (!WRITE.equals(characteristic)) {
            return;
        }
        byte[] p = Hex.concat(session.pending, value);
        while (p.length >= 4) {
            if (p[0] != 0x33) {
                p = new byte[0];
                break;
            }
            int total = 5 + (p[3] & 0xFF);
            if (p.length < total) {
                break;
            }
            byte[] frame = Arrays.copyOf(p, total);
            p = Arrays.copyOfRange(p, total, p.length);
            frames.add(Hex.of(frame));
            if (Hex.xor(frame, 1, total - 1) == frame[total - 1]) {
                byte[] answer = Hex.bytes(answer(Arrays.copyOfRange(frame, 4, total - 1)));
                byte[] reply = Hex.concat(new byte[]{0x33, frame[1], (byte) 0x80, (byte) answer.length}, answer, new byte[1]);
                reply[reply.length - 1] = Hex.xor(reply, 1, reply.length - 1);
                session.send(INDICATE, reply, packets(reply.length));
            }
        }
        session.pending = p;
    }

    /** Packet sizes: 20 bytes, but the check byte never travels alone in the last packet. */
    private static int[] packets(int total) {
        if (total < 20 || total % 20 != 1) {
            return new int[]{20};
        }
        int[] sizes = new int[total / 20 + 1];
        Arrays.fill(sizes, 20);
        sizes[sizes.length - 2] = 19;
        sizes[sizes.length - 1] = 2;
        return sizes;
    }

    private String answer(byte[] data) {
        int command = data.length == 0 ? 0 : data[0] & 0xFF;
        SimCard c = card;
        switch (command) {
            case 0xA2:
                return "B200" + "01" + (c == null ? "00" : "01") + String.format("%02X", battery);
            case 0xA3:
                return c == null ? "B3010000" : "B300" + withLength(channel(c, data));
            case 0xA4:
            case 0xA7:
                return String.format("%02X", command + 0x10) + "00" + withLength(channel(esam, data));
            case 0xA5:
                return "B500" + device(data.length > 2 ? data[2] & 0xFF : 0);
            case 0xA8:
                esam.reset();
                return "B800" + withLength("3B6900004052" + obuId);
            default:
                return String.format("%02X", (command + 0x10) & 0xFF) + "FF";
        }
    }

    private String device(int item) {
        switch (item) {
            case 0xC0:
                return "C0" + serialNumber();
            case 0xC1:
                return "C1" + Hex.of(Hex.gbk("V1.2", 4));
            case 0xC2:
                return "C2" + String.format("%02X", battery);
            case 0xC4:
                return "C400";
            default:
                return String.format("%02X", item) + "FF";
        }
    }

    /** Runs the command TLV (80 ...) of an A3/A7 frame on the chip; the answer TLV (81 ...). */
    private static String channel(SimChip chip, byte[] data) {
        ByteArrayOutputStream items = new ByteArrayOutputStream();
        int p = 4;
        if (data.length > p && (data[p] & 0xFF) == 0x80) {
            int[] len = length(data, p + 1);
            int end = Math.min(data.length, p + 1 + len[1] + len[0]);
            p = p + 1 + len[1];
            while (p + 1 < end) {
                int index = data[p] & 0xFF;
                int[] n = length(data, p + 1);
                int from = p + 1 + n[1];
                byte[] apdu = Arrays.copyOfRange(data, from, Math.min(end, from + n[0]));
                p = from + n[0];
                byte[] response = chip.transceive(apdu);
                if ((index & 0x80) == 0) {
                    byte[] item = Hex.concat(new byte[]{(byte) (index & 0x0F)}, tlvLength(response.length), response);
                    items.write(item, 0, item.length);
                }
                int sw1 = response[response.length - 2] & 0xFF;
                if (sw1 != 0x90 && sw1 != 0x61 && (index & 0x40) == 0) {
                    break;
                }
            }
        }
        byte[] body = items.toByteArray();
        return "81" + Hex.of(tlvLength(body.length)) + Hex.of(body);
    }

    private static String withLength(String hex) {
        int n = hex.length() / 2;
        return String.format("%02X%02X", n & 0xFF, (n >> 8) & 0xFF) + hex;
    }

    /** {value length, bytes used by the length}: one byte up to 128, else 8n + n bytes LSB first. */
    private static int[] length(byte[] b, int at) {
        if (at >= b.length) {
            return new int[]{0, 1};
        }
        int first = b[at] & 0xFF;
        if (first <= 0x80) {
            return new int[]{first, 1};
        }
        int count = first & 0x0F;
        int v = 0;
        for (int i = count; i >= 1; i--) {
            v = (v << 8) | (at + i < b.length ? b[at + i] & 0xFF : 0);
        }
        return new int[]{v, 1 + count};
    }

    private static byte[] tlvLength(int n) {
        if (n <= 128) {
            return new byte[]{(byte) n};
        }
        return n < 256 ? new byte[]{(byte) 0x81, (byte) n} : new byte[]{(byte) 0x82, (byte) n, (byte) (n >> 8)};
    }

    /** The OBU's ESAM: SimChip plus get OBU id and the secure read of the vehicle file. */
    public final class Esam extends SimChip {
        @Override
        protected String execute(Apdu a) {
            if (a.cla == 0x80 && a.ins == 0xF6 && a.le == 4) {
                return obuId + OK;
            }
            if (a.cla == 0x00 && a.ins == 0xB4 && a.data.length == 10) {
                Ef ef = null;
                for (Ef e : currentDf.efs.values()) {
                    if (e.sfi == 1 && currentDf != mf) {
                        ef = e;
                    }
                }
                if (ef == null) {
                    return "6A82";
                }
                int n = Math.min(a.data[8] & 0xFF, ef.data.length);
                byte[] block = Hex.concat(new byte[]{(byte) n}, Arrays.copyOf(ef.data, n));
                block = Arrays.copyOf(block, (block.length + 7) / 8 * 8);
                // The block goes out unencrypted and zero-padded to 8 bytes, where a real ESAM
                // encrypts it under the given key. Only a decrypt that returns its input unchanged
                // reads it back.
                return Hex.of(a.data, 0, 8) + Hex.of(block) + OK;
            }
            return super.execute(a);
        }
    }
}
