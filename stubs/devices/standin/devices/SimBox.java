/*
 * Device stand-in (not app code): a simulated Bluetooth LE card box (card reader), written from what
 * the app's readers send and parse (FastBleGattReader box mode, TransmissionReader).
 *
 * GATT: service fee7, write characteristic fec7, indicate characteristic fec8, read fec9.
 * Frames, both ways: FE 01, total length (2 bytes, big-endian), command (2), sequence (2), body.
 * Handshake: once the app enables indications the box asks for authentication (command 2711); the
 * app answers 4E21, the box asks for initialisation (2713); the app answers 4E23 and the box
 * confirms with a 24-byte frame carrying FA00 at bytes 18-19.
 * Data (command 7531): a 24-byte header (..., FEFC 0001, inner length, F0 + function, 00000000)
 * then the payload. Function 01 carries an APDU for the card; A1..A8 are box functions: A1 powers
 * the card ("3930" = card there, "3333" = no card), A2 powers it off, A3 is the keep-alive, A8
 * gives the card's 4-byte physical number. Replies use the same header followed by the answer.
 *
 * Tests: SimBox box = SimBox.offer(card) (card may be null: an empty box); box.insert(card),
 * box.eject(); SimBox.silent(card) is a box that never answers the handshake.
 */
package standin.devices;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public class SimBox extends SimPeripheral {
    private static final AtomicInteger COUNT = new AtomicInteger();
    static final UUID SERVICE = uuid("fee7");
    static final UUID WRITE = uuid("fec7");
    static final UUID INDICATE = uuid("fec8");
    static final UUID READ = uuid("fec9");

    /** The card in the box, or null. */
    public volatile SimCard card;
    /** False: the box never answers the app's handshake. */
    public volatile boolean answersHandshake = true;
    /** Every whole frame the app wrote, as upper-case hex. */
    public final List<String> frames = Collections.synchronizedList(new ArrayList<String>());

    public SimBox(String name, SimCard card) {
        super(name, String.format("C0:B0:0C:00:00:%02X", COUNT.incrementAndGet() & 0xFF));
        this.card = card;
    }

    /** A box with the card in it, seen by the phone's scans. */
    public static SimBox offer(SimCard card) {
        SimBox box = new SimBox("ETCBOX-" + String.format("%04d", COUNT.get() + 1), card);
        box.advertise();
        return box;
    }

    /** A box that connects but never answers the handshake. */
    public static SimBox silent(SimCard card) {
        SimBox box = offer(card);
        box.answersHandshake = false;
        return box;
    }

    public SimBox insert(SimCard card) {
        this.card = card;
        return this;
    }

    public SimBox eject() {
        this.card = null;
        return this;
    }

    public String name() {
        return name;
    }

    @Override
    BluetoothGattService[] services() {
        BluetoothGattService s = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        characteristic(s, "0000fec7-0000-1000-8000-00805f9b34fb", BluetoothGattCharacteristic.PROPERTY_WRITE);
        characteristic(s, "0000fec8-0000-1000-8000-00805f9b34fb", BluetoothGattCharacteristic.PROPERTY_INDICATE);
        characteristic(s, "0000fec9-0000-1000-8000-00805f9b34fb", BluetoothGattCharacteristic.PROPERTY_READ)
                .setValue(Hex.gbk(name, 16));
        return new BluetoothGattService[]{s};
    }

    @Override
    void subscribed(Session session, UUID characteristic) {
        if (answersHandshake && INDICATE.equals(characteristic)) {
            session.send(INDICATE, frame("2711", "0001", "0A00"));
        }
    }

    @Override
    void written(Session session, UUID characteristic, byte[] value) {
        if (!WRITE.equals(characteristic)) {
            return;
        }
        byte[] p = Hex.concat(session.pending, value);
        while (p.length >= 4) {
            if ((p[0] & 0xFF) != 0xFE || p[1] != 0x01) {
                p = new byte[0];
                break;
            }
            int total = (int) Hex.num(p, 2, 2);
            if (p.length < total) {
                break;
            }
            byte[] frame = java.util.Arrays.copyOf(p, total);
            p = java.util.Arrays.copyOfRange(p, total, p.length);
            frames.add(Hex.of(frame));
            handle(session, frame);
        }
        session.pending = p;
    }

    private void handle(Session session, byte[] frame) {
        String command = Hex.of(frame, 4, 6);
        if (!answersHandshake) {
            return;
        }
        if (command.equals("4E21")) {
            session.send(INDICATE, frame("2713", "0002", "0A00"));
        } else if (command.equals("4E23")) {
            session.send(INDICATE, Hex.bytes("FE0100187531" + "0000" + "0A00" + "0000" + "FEFC0001" + "000C" + "FA00" + "00000000"));
        } else if (command.equals("7531") && frame.length >= 24 && (frame[18] & 0xFF) == 0xF0) {
            int function = frame[19] & 0xFF;
            String answer = function == 0x01
                    ? apdu(java.util.Arrays.copyOfRange(frame, 24, frame.length))
                    : function(function);
            byte[] payload = Hex.bytes(answer);
            session.send(INDICATE, Hex.concat(Hex.bytes("FE01"), Hex.num(payload.length + 24, 2),
                    Hex.bytes("7531000000000000FEFC0001"), Hex.num(payload.length + 12, 2),
                    new byte[]{(byte) 0xF0, (byte) function}, new byte[4], payload));
        }
    }

    private String apdu(byte[] apdu) {
        SimCard c = card;
        return c == null ? "3333" : Hex.of(c.transceive(apdu));
    }

    private String function(int function) {
        SimCard c = card;
        switch (function) {
            case 0xA1:
                if (c != null) {
                    c.reset();
                }
                return c == null ? "3333" : "3930";
            case 0xA3:
                return c == null ? "3333" : "3930";
            case 0xA8:
                return c == null ? "3333" : c.uid;
            default:
                return "3930";
        }
    }

    private static byte[] frame(String command, String sequence, String body) {
        byte[] b = Hex.bytes(body);
        return Hex.concat(Hex.bytes("FE01"), Hex.num(b.length + 8, 2), Hex.bytes(command + sequence), b);
    }
}
