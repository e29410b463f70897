/*
 * Builds and parses byte frames for a box device, all through static methods with no shared state.
 * Most outgoing frames are a one-byte tag, sometimes a mode or channel byte, a little-endian
 * length, then the body. A list of PbocCmd is first packed by createSendTLV into an indexed block
 * with header byte 0x80, then wrapped by createTransData or createTlvOpt and often turned into hex
 * through BaseUtil. Replies take the reverse path: parseSendTLV and parseRecvTLV check the 0x80 or
 * 0x81 header, strip the outer length, then walk entries of flag byte, length header and value.
 * parseSeData checks an XOR check byte before returning the payload.
 */
package android.dy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BoxCommandUtil {
    private static final String TAG = "BoxCommandUtil";

    /**
     * Returns a copy with one extra byte holding the XOR of every input byte; the new slot starts
     * at 0, so {01,02,03} gets 00 appended and an empty array becomes {00}.
     */
    public static byte[] addBcc(byte[] data) {
        byte[] d = new byte[data.length + 1];
        System.arraycopy(data, 0, d, 0, data.length);
        for (int i = 0; i < data.length; i++) {
            d[data.length] = (byte) (d[data.length] ^ d[i]);
        }
        return d;
    }

    /**
     * Adds blankModelCnt empty commands to the list passed in and returns that same list; a zero
     * or negative count adds nothing.
     */
    private static List<PbocCmd> addBlankPbocModel(List<PbocCmd> pbocCmdList, int blankModelCnt) {
        while (blankModelCnt > 0) {
            pbocCmdList.add(new PbocCmd());
            blankModelCnt--;
        }
        return pbocCmdList;
    }

    /**
     * Prepends a flag byte whose low nibble is the index, so index 17 is stored as 1. Bit 0x80 is
     * set when the command expects no reply and 0x40 when continueRun is set. Example: index 2, no
     * reply, continue gives 0xC2.
     */
    private static byte[] addIndex(PbocCmd pbocCmd, int index, byte[] data) {
        byte[] d = new byte[data.length + 1];
        d[0] = (byte) (index & 0xf);
        if ((!pbocCmd.isBack())) {
            d[0] = (byte) (d[0] | 0x80);
        }
        if (pbocCmd.isContinueRun()) {
            d[0] = (byte) (d[0] | 0x40);
        }
        System.arraycopy(data, 0, d, 1, data.length);
        return d;
    }

    // Prefixes the data with its length in len bytes, least significant byte first
    private static byte[] addLenReverse(byte[] data, int len) {
        // Example: 300 bytes with len 2 gives prefix 2C 01; only the low len bytes of the length
        // are kept.
        byte[] dL = new byte[data.length + len];
        int dataLen = data.length;
        for (int i = 0; i < len; i++) {
            dL[i] = (byte) (dataLen & 255);
            dataLen >>= 8;
        }
        System.arraycopy(data, 0, dL, len, data.length);
        return dL;
    }

    /**
     * Lengths up to 128 take one byte holding the length; longer data gets 0x80 OR the byte count,
     * followed by the length least significant byte first. Example: 300 bytes gives prefix 82 2C
     * 01.
     */
    private static byte[] addTLVLen(byte[] data) {
        byte[] d;
        if (data.length <= 128) {
            d = new byte[data.length + 1];
            System.arraycopy(data, 0, d, 1, data.length);
            d[0] = (byte) data.length;
        } else {
            int dL = data.length;
            int i = data.length;
            int len = 0;
            // Counts how many bytes the length needs: 300 needs 2, 70000 needs 3.
            while (i > 0) {
                len++;
                i >>= 8;
            }
            int l = len;
            byte[] dataLen = new byte[(len + 1)];
            dataLen[0] = (byte) (len | 128);
            while (l > 0) {
                dataLen[(len - l) + 1] = (byte) (dL & 255);
                dL >>= 8;
                l--;
            }
            d = new byte[(dataLen.length + data.length)];
            System.arraycopy(dataLen, 0, d, 0, dataLen.length);
            System.arraycopy(data, 0, d, dataLen.length, data.length);
        }
        return d;
    }

    private static byte[] addType(byte type, byte[] data) {
        byte[] d = new byte[(data.length + 1)];
        d[0] = type;
        System.arraycopy(data, 0, d, 1, data.length);
        return d;
    }

    /**
     * Layout is tag 0xAC, the byte 0x01, a one-byte length, then the data, so lengths over 255
     * keep only their low byte.
     */
    private static byte[] createAcData(byte[] data) {
        byte[] cmd = new byte[]{1};
        return addType((byte) -84, mergeBytes(cmd, addLenReverse(data, 1)));
    }

    /**
     * Each APDU becomes a sequence number starting at 1, a one-byte length and its bytes. Two
     * APDUs of 5 and 7 bytes give 7 + 9 = 16 bytes; the first loop sizes the buffer so the second
     * can copy in place.
     */
    public static byte[] createApduFormatComm(List<byte[]> apdus) {
        int sumLen = 0;
        for (int i = 0; i < apdus.size(); i++) {
            sumLen += apdus.get(i).length + 2;
        }
        byte[] pbocData = new byte[sumLen];
        int tp = 0;
        for (int i2 = 0; i2 < apdus.size(); i2++) {
            pbocData[tp] = (byte) (i2 + 1);
            pbocData[tp + 1] = (byte) apdus.get(i2).length;
            System.arraycopy(apdus.get(i2), 0, pbocData, tp + 2, apdus.get(i2).length);
            tp += apdus.get(i2).length + 2;
        }
        return pbocData;
    }

    /**
     * Same layout as the list form for a single APDU with sequence number 1.
     */
    public static byte[] createApduFormatComm(byte[] apdu) {
        byte[] pbocData = new byte[(apdu.length + 2)];
        pbocData[0] = 1;
        pbocData[1] = (byte) apdu.length;
        System.arraycopy(apdu, 0, pbocData, 2, apdu.length);
        return pbocData;
    }

    /**
     * The two hex strings are joined before decoding, so they form one body after the 0xC1 tag.
     */
    public static byte[] createAuth1(String cardSeq, String durationCurrent) {
        return createAuthData(addType((byte) -63, BaseUtil.hexStringToBytes(cardSeq + durationCurrent)));
    }

    public static byte[] createAuth2(String s) {
        return createAuthData(addType((byte) -62, BaseUtil.hexStringToBytes(s)));
    }

    /**
     * Wraps the body as tag 0xA6 plus a two-byte little-endian length.
     */
    private static byte[] createAuthData(byte[] data) {
        return addType((byte) -90, addLenReverse(data, 2));
    }

    /**
     * Uses the one-argument SE form, whose mode byte is always 1.
     */
    public static byte[] createData(String s) {
        return createSeData(BaseUtil.hexStringToBytes(s));
    }

    /**
     * The hex input is wrapped as one command in a send block, turned back into hex, and decoded
     * again by createTlvOpt for channel framing.
     */
    public static byte[] createDataOpt(String s, ChannelType channelType, CmdType cmdType) {
        return createTlvOpt(BaseUtil.bytesToHexString(createSendTLV(BaseUtil.hexStringToBytes(s))), channelType, cmdType);
    }

    public static byte[] createDataOpt(List<PbocCmd> cmds, ChannelType channelType, CmdType cmdType) {
        return createTlvOpt(BaseUtil.bytesToHexString(createSendTLV(cmds)), channelType, cmdType);
    }

    /**
     * The mode byte after tag 0xA3 is 1 for CIPHER and 0 for anything else, including null.
     */
    private static byte[] createIccData(byte[] data, CmdType cmdType) {
        byte p2 = 0;
        byte b = 1;
        byte[] cmd = new byte[1];
        if (cmdType == CmdType.CIPHER) {
            p2 = b;
        }
        cmd[0] = p2;
        return addType((byte) -93, mergeBytes(cmd, addLenReverse(data, 2)));
    }

    public static byte[] createIccTransData(String data) {
        return createTransData((byte) 0, createSendTLV(BaseUtil.hexStringToBytes(data)));
    }

    public static byte[] createIccTransData(List<PbocCmd> cmds) {
        return createTransData((byte) 0, createSendTLV(cmds));
    }

    /**
     * Mirrors createSendTLV with header 0x81, but only commands expecting a reply are packed, and
     * their reply bytes rather than their command bytes. Each keeps index i+1 from its position in
     * the full list, so skipped commands leave gaps in the numbering. The 0x80 flag is therefore
     * never set here.
     */
    public static byte[] createRecTLV(List<PbocCmd> cmds) {
        int sumLen = 0;
        for (int i = 0; i < cmds.size(); i++) {
            if (cmds.get(i).isBack()) {
                // The extra 1 per entry is the flag byte added by addIndex.
                sumLen = sumLen + addTLVLen(cmds.get(i).getReply()).length + 1;
            }
        }
        byte[] d = new byte[sumLen];
        int tp = 0;
        for (int i2 = 0; i2 < cmds.size(); i2++) {
            if (cmds.get(i2).isBack()) {
                byte[] data = addIndex(cmds.get(i2), i2 + 1, addTLVLen(cmds.get(i2).getReply()));
                System.arraycopy(data, 0, d, tp, data.length);
                tp += data.length;
            }
        }
        byte[] dataDone = addTLVLen(d);
        byte[] dd = new byte[(dataDone.length + 1)];
        dd[0] = -127;
        System.arraycopy(dataDone, 0, dd, 1, dataDone.length);
        return dd;
    }

    /**
     * The empty body gives the frame A6 01 00 C0.
     */
    public static byte[] createRechargeApply() {
        return createAuthData(addType((byte) -64, new byte[0]));
    }

    public static byte[] createSamTransData(String data) {
        return createTransData((byte) 0, createSendTLV(BaseUtil.hexStringToBytes(data)));
    }

    /**
     * One-argument form: tag 0xA3 with the mode byte fixed at 1; the two-argument form below uses
     * tag 0xA4 and sets the mode byte from cmdType.
     */
    private static byte[] createSeData(byte[] data) {
        byte[] cmd = new byte[]{1};
        return addType((byte) -93, mergeBytes(cmd, addLenReverse(data, 2)));
    }

    private static byte[] createSeData(byte[] data, CmdType cmdType) {
        byte p2 = 0;
        byte b = 1;
        byte[] cmd = new byte[1];
        if (cmdType == CmdType.CIPHER) {
            p2 = b;
        }
        cmd[0] = p2;
        return addType((byte) -92, mergeBytes(cmd, addLenReverse(data, 2)));
    }

    /**
     * Tag 0xC3, the byte 0x01, then the body with a two-byte length.
     */
    public static byte[] createSendDownToObuData(byte[] data) {
        byte[] cmd = new byte[]{1};
        return addType((byte) -61, mergeBytes(cmd, addLenReverse(data, 2)));
    }

    /**
     * Each entry is addIndex's flag byte, a TLV length and the command bytes; the joined entries
     * get their own TLV length and the header 0x80. Example: one command {AA,BB} expecting a reply
     * gives 80 04 01 02 AA BB.
     */
    public static byte[] createSendTLV(List<PbocCmd> cmds) {
        int sumLen = 0;
        for (int i = 0; i < cmds.size(); i++) {
            sumLen = sumLen + addTLVLen(cmds.get(i).getCmd()).length + 1;
        }
        byte[] d = new byte[sumLen];
        int tp = 0;
        for (int i2 = 0; i2 < cmds.size(); i2++) {
            byte[] data = addIndex(cmds.get(i2), i2 + 1, addTLVLen(cmds.get(i2).getCmd()));
            System.arraycopy(data, 0, d, tp, data.length);
            tp += data.length;
        }
        byte[] dataDone = addTLVLen(d);
        byte[] dd = new byte[(dataDone.length + 1)];
        dd[0] = Byte.MIN_VALUE;
        System.arraycopy(dataDone, 0, dd, 1, dataDone.length);
        return dd;
    }

    /**
     * Wraps the bytes in a single PbocCmd so the list form does the packing.
     */
    public static byte[] createSendTLV(byte[] data) {
        List<PbocCmd> pbocCmds = new ArrayList<>();
        pbocCmds.add(new PbocCmd(data, true, false));
        return createSendTLV(pbocCmds);
    }

    /**
     * Returns null when channelType matches none of the three values, null included.
     */
    public static byte[] createTlvOpt(String s, ChannelType channelType, CmdType cmdType) {
        if (channelType == ChannelType.ICC) {
            return createIccData(BaseUtil.hexStringToBytes(s), cmdType);
        }
        if (channelType == ChannelType.SE) {
            return createSeData(BaseUtil.hexStringToBytes(s), cmdType);
        }
        if (channelType == ChannelType.AC) {
            return createAcData(BaseUtil.hexStringToBytes(s));
        }
        return null;
    }

    /**
     * Layout is tag 0xA7, the channel byte, a two-byte little-endian length and the data; callers
     * here pass channel 0, 3 or 4.
     */
    public static byte[] createTransData(byte channel, byte[] data) {
        byte[] cmd = new byte[]{channel};
        return addType((byte) -89, mergeBytes(cmd, addLenReverse(data, 2)));
    }

    /**
     * Tag 0xC1, opt, data and mac are joined with no length field.
     */
    public static byte[] createUpdateData(byte opt, byte[] data, byte[] mac) {
        return addType((byte) -63, mergeBytes(mergeBytes(new byte[]{opt}, data), mac));
    }

    private static byte[] createUpdateData(byte[] data) {
        return addType((byte) -89, addLenReverse(data, 2));
    }

    /**
     * Tag 0xC5 followed by a two-byte little-endian length and the data.
     */
    public static byte[] createVendorData(byte[] data) {
        return addType((byte) -59, addLenReverse(data, 2));
    }

    // XOR of all bytes except the last one, which holds the expected check value
    private static byte getBcc(byte[] bs) {
        byte bcc = 0;
        for (int i = 0; i < bs.length - 1; i++) {
            bcc = (byte) (bcc ^ bs[i]);
        }
        return bcc;
    }

    /**
     * Builds the inner body as the fixed hex prefix, the on byte, 01 and the time byte, and sends
     * it on channel 4.
     */
    public static String getBeeperTLV(byte on, byte time) {
        return BaseUtil.bytesToHexString(createTransData((byte) 4, BaseUtil.hexStringToBytes(("8003" + BaseUtil.bytesToHexString(new byte[]{on}) + "01" + BaseUtil.bytesToHexString(new byte[]{time})))));
    }

    /**
     * Tag 0xCC followed directly by the state byte, with no length.
     */
    public static String getBoxKeep(byte state) {
        return BaseUtil.bytesToHexString(addType((byte) -52, new byte[]{state}));
    }

    /**
     * Builds two sample frames from the same hex input and prints their hex.
     */
    public static void main(String[] args) {
        BoxCommandUtil boxL2TestUtil = new BoxCommandUtil();
        String s = BaseUtil.bytesToHexString(createData("123456"));
        String ss = BaseUtil.bytesToHexString(createDataOpt("123456", ChannelType.ICC, CmdType.CIPHER));
        System.out.println("s=" + s);
        System.out.println("ss=" + ss);
    }

    private static byte[] mergeBytes(byte[] data1, byte[] data2) {
        byte[] ds = new byte[(data1.length + data2.length)];
        System.arraycopy(data1, 0, ds, 0, data1.length);
        System.arraycopy(data2, 0, ds, data1.length, data2.length);
        return ds;
    }

    /**
     * Returns null when the input is empty or its first byte is not 0x81. Otherwise it returns the
     * entries read before the walk ends. The walk ends at an entry whose index nibble is 0, or at
     * a flag byte with nothing after it. It also ends when the length header is longer than the
     * value, as with an empty value, or when the value runs past the end.
     */
    public static List<PbocCmd> parseRecvTLV(byte[] data) {
        if (data.length == 0 || data[0] != -127) {
            return null;
        }
        List<PbocCmd> pbocCmds = new ArrayList<>();
        byte[] d = removeTLVLen(Arrays.copyOfRange(data, 1, data.length));
        int tp = 0;
        while (tp < d.length) {
            if ((d[tp] & 15) == 0) {
                return pbocCmds;
            }
            int inx = tp + 1;
            if (inx >= d.length) {
                return pbocCmds;
            }
            int len = getTLVLen(Arrays.copyOfRange(d, inx, d.length));
            int vL = getTLVIndex(Arrays.copyOfRange(d, inx, d.length));
            if (vL > len || inx + vL + len > d.length) {
                return pbocCmds;
            }
            PbocCmd pbocCmd = new PbocCmd();
            pbocCmd.setBack(getReturnInfo(d[tp]));
            pbocCmd.setContinueRun(getContinueRun(d[tp]));
            // Moves past the flag byte, the length header and the value to the next entry.
            tp = inx + vL + len;
            pbocCmd.setReply(Arrays.copyOfRange(d, inx + vL, tp));
            pbocCmds.add(pbocCmd);
        }
        return pbocCmds;
    }

    /**
     * Unlike the one-argument form this does not stop on index 0. It uses each entry's index to
     * insert blanks so list position i holds index i+1, then pads to the sent count. Example:
     * indices 1 and 3 with four sent commands give reply1, blank, reply3, blank.
     */
    public static List<PbocCmd> parseRecvTLV(byte[] data, List<PbocCmd> sendPbocCmds) {
        if (data.length == 0 || data[0] != -127) {
            return null;
        }
        List<PbocCmd> pbocCmds = new ArrayList<>();
        byte[] d = removeTLVLen(Arrays.copyOfRange(data, 1, data.length));
        int tp = 0;
        int beforeInx = 1;
        while (tp < d.length) {
            int inx = tp + 1;
            if (inx >= d.length) {
                break;
            }
            int len = getTLVLen(Arrays.copyOfRange(d, inx, d.length));
            int vL = getTLVIndex(Arrays.copyOfRange(d, inx, d.length));
            if (vL > len || inx + vL + len > d.length) {
                break;
            }
            // An index at or below the one already filled gives a zero or negative count, so no
            // blanks are added.
            addBlankPbocModel(pbocCmds, getCommandInx(d[tp]) - beforeInx);
            beforeInx = getCommandInx(d[tp]) + 1;
            PbocCmd pbocCmd = new PbocCmd();
            pbocCmd.setBack(getReturnInfo(d[tp]));
            pbocCmd.setContinueRun(getContinueRun(d[tp]));
            tp = inx + vL + len;
            pbocCmd.setReply(Arrays.copyOfRange(d, inx + vL, tp));
            pbocCmds.add(pbocCmd);
        }
        // If more entries were parsed than sent, the count is negative and nothing is added.
        addBlankPbocModel(pbocCmds, sendPbocCmds.size() - pbocCmds.size());
        return pbocCmds;
    }

    /**
     * Needs at least 4 bytes, and the last byte must equal the XOR of all the others. The result
     * drops the first three bytes and the check byte, so a 6-byte frame yields bytes 3 and 4.
     */
    public static byte[] parseSeData(byte[] data) {
        if (data.length < 4) {
            return null;
        }
        if (getBcc(data) != data[data.length - 1]) {
            return null;
        }
        return Arrays.copyOfRange(data, 3, data.length - 1);
    }

    /**
     * Same walk and stop rules as the one-argument parseRecvTLV, but expects header 0x80 and
     * stores each value as the command.
     */
    public static List<PbocCmd> parseSendTLV(byte[] data) {
        if (data.length == 0 || data[0] != Byte.MIN_VALUE) {
            return null;
        }
        List<PbocCmd> pbocCmds = new ArrayList<>();
        byte[] d = removeTLVLen(Arrays.copyOfRange(data, 1, data.length));
        int tp = 0;
        while (tp < d.length) {
            if ((d[tp] & 15) == 0) {
                return pbocCmds;
            }
            int inx = tp + 1;
            if (inx >= d.length) {
                return pbocCmds;
            }
            int len = getTLVLen(Arrays.copyOfRange(d, inx, d.length));
            int vL = getTLVIndex(Arrays.copyOfRange(d, inx, d.length));
            if (vL > len || inx + vL + len > d.length) {
                return pbocCmds;
            }
            PbocCmd pbocCmd = new PbocCmd();
            pbocCmd.setBack(getReturnInfo(d[tp]));
            pbocCmd.setContinueRun(getContinueRun(d[tp]));
            tp = inx + vL + len;
            pbocCmd.setCmd(Arrays.copyOfRange(d, inx + vL, tp));
            pbocCmds.add(pbocCmd);
        }
        return pbocCmds;
    }

    /**
     * Gap-filling form like the two-argument parseRecvTLV, except the loop also stops at an index
     * nibble of 0.
     */
    public static List<PbocCmd> parseSendTLV(byte[] data, List<PbocCmd> sendPbocCmds) {
        if (data.length == 0 || data[0] != Byte.MIN_VALUE) {
            return null;
        }
        List<PbocCmd> pbocCmds = new ArrayList<>();
        byte[] d = removeTLVLen(Arrays.copyOfRange(data, 1, data.length));
        int tp = 0;
        int beforeInx = 1;
        while (tp < d.length && (d[tp] & 15) != 0) {
            int inx = tp + 1;
            if (inx >= d.length) {
                break;
            }
            int len = getTLVLen(Arrays.copyOfRange(d, inx, d.length));
            int vL = getTLVIndex(Arrays.copyOfRange(d, inx, d.length));
            if (vL > len || inx + vL + len > d.length) {
                break;
            }
            addBlankPbocModel(pbocCmds, getCommandInx(d[tp]) - beforeInx);
            beforeInx = getCommandInx(d[tp]) + 1;
            PbocCmd pbocCmd = new PbocCmd();
            pbocCmd.setBack(getReturnInfo(d[tp]));
            pbocCmd.setContinueRun(getContinueRun(d[tp]));
            tp = inx + vL + len;
            pbocCmd.setCmd(Arrays.copyOfRange(d, inx + vL, tp));
            pbocCmds.add(pbocCmd);
        }
        addBlankPbocModel(pbocCmds, sendPbocCmds.size() - pbocCmds.size());
        return pbocCmds;
    }

    /**
     * Skips a length header written by addTLVLen: one byte when the first byte is at most 128,
     * otherwise 1 plus its low nibble. A header longer than the data yields an empty array; the
     * value length itself is not checked.
     */
    private static byte[] removeTLVLen(byte[] data) {
        if (data.length == 0) {
            return data;
        }
        if (byteToInt(data[0]) <= 128) {
            return Arrays.copyOfRange(data, 1, data.length);
        }
        int start = (data[0] & 15) + 1;
        if (start > data.length) {
            return new byte[0];
        }
        return Arrays.copyOfRange(data, start, data.length);
    }

    /**
     * Maps a byte to 0..255.
     */
    private static int byteToInt(byte b) {
        int tp = b;
        if (tp < 0) {
            return tp + 256;
        }
        return tp;
    }

    /**
     * Reads the low-nibble index written by addIndex.
     */
    private static int getCommandInx(byte data) {
        return data & 15;
    }

    /**
     * Reads the 0x40 continue flag written by addIndex.
     */
    private static boolean getContinueRun(byte data) {
        return (data & 64) != 0;
    }

    /**
     * Type 1 returns a fixed five-byte frame; type 2 builds A6, a two-byte little-endian length of
     * data plus one, C5, then data; any other type returns null.
     */
    public static String getDeviceAuth(int type, byte[] data) {
        if (type == 1) {
            return BaseUtil.bytesToHexString(new byte[]{-90, 2, 0, -60, 0});
        }
        if (type != 2) {
            return null;
        }
        byte[] authData = new byte[(data.length + 4)];
        authData[0] = -90;
        byte[] mf = new byte[(data.length + 1)];
        mf[1] = -59;
        System.arraycopy(data, 0, mf, 1, data.length);
        byte[] tlvData = addLenReverse(mf, 2);
        // This copy supplies the length bytes at positions 1 and 2; positions 3 onward are then
        // rewritten with the C5 tag and the data.
        System.arraycopy(tlvData, 0, authData, 1, tlvData.length);
        authData[3] = -59;
        System.arraycopy(data, 0, authData, 4, data.length);
        new StringBuilder().append("getDeviceAuth: ").append(BaseUtil.bytesToHexString(authData));
        return BaseUtil.bytesToHexString(authData);
    }

    /**
     * Same inner body layout as getBeeperTLV, sent on channel 3.
     */
    public static String getDisplayTLV(byte align, byte x) {
        return BaseUtil.bytesToHexString(createTransData((byte) 3, BaseUtil.hexStringToBytes(("8003" + BaseUtil.bytesToHexString(new byte[]{align}) + "01" + BaseUtil.bytesToHexString(new byte[]{x})))));
    }

    // True when the high bit (no-reply flag set by addIndex) is clear
    private static boolean getReturnInfo(byte data) {
        return (data & ~0x7f) == 0;
    }

    /**
     * Returns the size of the length header: 1 for the short form, 1 plus the low nibble for the
     * long form, so 0x82 gives 3.
     */
    private static int getTLVIndex(byte[] data) {
        if (byteToInt(data[0]) <= 128) {
            return 1;
        }
        return (data[0] & 15) + 1;
    }

    /**
     * data must start at the length header and hold all of it. The long form reads the low-nibble
     * byte count and joins the bytes least significant first, so 82 2C 01 gives 300.
     */
    private static int getTLVLen(byte[] data) {
        if (byteToInt(data[0]) <= 128) {
            return byteToInt(data[0]);
        }
        int len = 0;
        int lenLen = data[0] & 15;
        for (int i = lenLen; i > 0; i--) {
            len |= (data[((lenLen - i) + 1)] & 255) << ((lenLen - i) * 8);
        }
        return len;
    }

    /**
     * Returns a fixed hex command string, as do the other parameterless getters below.
     */
    public static String get0015() {
        return "00b095002B";
    }

    public static String getBalance() {
        return "805C000204";
    }

    public static String getBoxAway() {
        return "CD";
    }

    public static String getBoxDeviceNo() {
        return "A501C0";
    }

    public static String getBoxDevicePower() {
        return "A501C2";
    }

    public static String getBoxInit() {
        return "C0";
    }

    public static String getBoxVersion() {
        return "A501C1";
    }

    /**
     * Layout is tag 0xA3, the index as one byte (values over 255 wrap), a two-byte little-endian
     * length and the data; 3 data bytes give 7 bytes.
     */
    public static String getCOS(int index, byte[] data) {
        byte[] d = new byte[(data.length + 4)];
        d[0] = -93;
        d[1] = (byte) index;
        byte[] da = addLenReverse(data, 2);
        System.arraycopy(da, 0, d, 2, da.length);
        return BaseUtil.bytesToHexString(d);
    }

    public static String getSelect1001() {
        return "00a40000021001";
    }
}
