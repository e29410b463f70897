/*
 * Device stand-in (not app code): a simulated ETC user card (a PBOC CPU card). It holds
 *   - 3F00/0016 (SFI 16h, 55 bytes) owner info: identity tag, employee tag, name (GBK, 20 bytes),
 *     ID number (32 bytes), ID type;
 *   - 3F00/1001/0015 (SFI 15h, 50 bytes) issuer info: issuer id (8), card type (16h stored-value,
 *     17h debit), version, card network number (2, BCD) and internal number (8, BCD) - together the
 *     20-digit card number -, start and end date (BCD yyyymmdd), plate (GBK, 12), user type, plate
 *     colour, vehicle type;
 *   - 3F00/1001/000E (SFI 0Eh, 80 bytes) the card's extra info: bank card number (8), the
 *     affiliate (the company the card is issued under, GBK, 40), ..., packet type, two packet
 *     parameters and the test card tag at bytes 54, 55, 59 and 66;
 *   - the electronic purse: balance in fen, online (load) and offline (purchase) counters, PIN.
 * It executes the commands the app sends: select, read/update binary, get challenge, verify PIN
 * (0020), get balance (805C), initialize for load (8050 00 02) / credit for load (8052),
 * initialize for purchase (8050 01 02) / debit for purchase (8054). MACs are not checked; MAC1,
 * TAC and MAC2 are random.
 *
 * Tests: new SimCard(cardNo, plate, colour, owner, balance), then read back card.balance,
 * card.file0015 / card.file0016, card.received (the commands it executed).
 */
package standin.devices;

public class SimCard extends SimChip {
    /** Purse balance in fen. */
    public volatile long balance;
    /** 4-byte chip serial (the "physical number" read with A8 / the NFC tag id), upper-case hex. */
    public final String uid;
    public final byte[] file0015;
    public final byte[] file0016;
    public final byte[] file000E;
    public String pin = "123456";
    public int onlineCounter;
    public int offlineCounter;

    private boolean pinOk;
    private long pendingLoad = -1;
    private long pendingPurchase = -1;

    /**
     * @param cardNo 20-digit ETC card number: network number (4 digits) + internal number (16)
     * @param colour plate colour code (0 blue, 1 yellow, 2 black, 3 white, 4 green ...)
     */
    public SimCard(String cardNo, String plate, int colour, String owner, long balance) {
        if (cardNo.length() != 20) {
            throw new IllegalArgumentException("card number has 20 digits: " + cardNo);
        }
        Df adf = df(mf, "1001");
        file0016 = ef(mf, "0016", 0x16, 55);
        file0015 = ef(adf, "0015", 0x15, 50);
        file000E = ef(adf, "000E", 0x0E, 80);
        System.arraycopy(Hex.bytes("B9F3D6DD52010001"), 0, file0015, 0, 8);
        file0015[8] = 0x16;
        file0015[9] = 0x40;
        System.arraycopy(Hex.bytes(cardNo), 0, file0015, 10, 10);
        dates("20230101", "20330101");
        System.arraycopy(Hex.gbk(plate, 12), 0, file0015, 28, 12);
        file0015[41] = (byte) colour;
        file0015[42] = 1;
        System.arraycopy(Hex.gbk(owner, 20), 0, file0016, 2, 20);
        id("520102199001011234", 0);
        this.balance = balance;
        this.uid = Hex.of(Hex.num(Long.parseLong(cardNo.substring(12)) ^ 0x5A5A5A5AL, 4));
    }

    /** Card type: 0x16 stored-value card (储值卡), 0x17 debit card (记账卡). */
    public SimCard type(int type) {
        file0015[8] = (byte) type;
        return this;
    }

    /** Start and end date as yyyymmdd. */
    public SimCard dates(String start, String end) {
        System.arraycopy(Hex.bytes(start + end), 0, file0015, 20, 8);
        return this;
    }

    /** Owner's ID number and ID type (0 身份证 ...). */
    public SimCard id(String idNum, int idType) {
        System.arraycopy(Hex.gbk(idNum, 32), 0, file0016, 22, 32);
        file0016[54] = (byte) idType;
        return this;
    }

    public String cardNo() {
        return Hex.of(file0015, 10, 20);
    }

    public String plate() {
        return Hex.gbkText(file0015, 28, 12);
    }

    public int colour() {
        return file0015[41] & 0xFF;
    }

    public String owner() {
        return Hex.gbkText(file0016, 2, 20);
    }

    /** The owner's ID number (0016). */
    public String idNum() {
        return Hex.gbkText(file0016, 22, 32);
    }

    /** The affiliate written to 000E. */
    public String affiliate() {
        return Hex.gbkText(file000E, 8, 40);
    }

    @Override
    public synchronized void reset() {
        super.reset();
        pinOk = false;
        pendingLoad = -1;
        pendingPurchase = -1;
    }

    @Override
    protected String execute(Apdu a) {
        if (a.cla == 0x00 && a.ins == 0x20) {
            return verify(a);
        }
        if (a.cla != 0x80) {
            return super.execute(a);
        }
        // P1 and P2 are ignored here. PBOC tells the purse (P2 02) from the passbook (P2 01), and
        // a real card checks both.
        if (a.ins == 0x5C && a.le == 4) {
            return Hex.of(Hex.num(balance, 4)) + OK;
        }
        if (a.ins == 0x50 && a.data.length == 11) {
            long amount = Hex.num(a.data, 1, 4);
            if (a.p1 == 0x00) {
                return initializeForLoad(amount);
            }
            if (a.p1 == 0x01) {
                return initializeForPurchase(amount);
            }
        }
        if (a.ins == 0x52 && a.data.length == 11) {
            return creditForLoad();
        }
        if (a.ins == 0x54 && a.data.length == 15) {
            return debitForPurchase();
        }
        return super.execute(a);
    }

    private String verify(Apdu a) {
        String sent = Hex.of(a.data);
        StringBuilder ascii = new StringBuilder();
        for (char c : pin.toCharArray()) {
            ascii.append(String.format("%02X", (int) c));
        }
        // A wrong PIN always answers 63C2 and never blocks. A real card counts its remaining tries
        // down in the 63Cx status and blocks the PIN at zero.
        pinOk = sent.equalsIgnoreCase(pin) || sent.equalsIgnoreCase(ascii.toString());
        return pinOk ? OK : "63C2";
    }

    private String initializeForLoad(long amount) {
        if (!pinOk) {
            return "6982";
        }
        pendingLoad = amount;
        return Hex.of(Hex.num(balance, 4)) + Hex.of(Hex.num(onlineCounter, 2)) + "0100"
                + Hex.of(random(4)) + Hex.of(random(4)) + OK;
    }

    private String creditForLoad() {
        if (pendingLoad < 0) {
            return "6985";
        }
        balance += pendingLoad;
        onlineCounter++;
        pendingLoad = -1;
        return Hex.of(random(4)) + OK;
    }

    private String initializeForPurchase(long amount) {
        if (amount > balance) {
            return "9401";
        }
        pendingPurchase = amount;
        return Hex.of(Hex.num(balance, 4)) + Hex.of(Hex.num(offlineCounter, 2)) + "000000" + "0100"
                + Hex.of(random(4)) + OK;
    }

    private String debitForPurchase() {
        if (pendingPurchase < 0) {
            return "6985";
        }
        balance -= pendingPurchase;
        offlineCounter++;
        pendingPurchase = -1;
        return Hex.of(random(8)) + OK;
    }
}
