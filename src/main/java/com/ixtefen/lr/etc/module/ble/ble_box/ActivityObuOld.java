/*
 * Drives a Bluetooth device through a TransmissionReader from a test screen. Buttons send single
 * hex command strings or fixed command sequences, and each response is appended to a scrolling
 * log. Reader connection states arrive through a listener and are forwarded as Handler messages,
 * so the screen reacts to them on the main thread. Two repeat loops share the counters, the Cmds
 * list and one single-thread executor. The plain loop reruns Cmds over the open link. The connect
 * loop reconnects before every round, uses the delayed message 2000 to space attempts six seconds
 * apart, and uses connectLoopId to drop retries left over from an older loop.
 */
package com.ixtefen.lr.etc.module.ble.ble_box;

import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.base.DyBaseActivity;
import com.ixtefen.lr.etc.base.transmission.TransmissionReader;
import com.ixtefen.lr.etc.base.transmission.TransmissionStatusListener;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The activity is its own click listener: onCreate registers each button with it, and onClick
 * dispatches on the view id.
 */
public class ActivityObuOld extends DyBaseActivity implements View.OnClickListener {

    public static final int RQ_SCAN = 0x00;
    public static final String EXTRA_DEVICE = "device";
    private BluetoothDevice mBluetoothDevice;

    private TransmissionReader mTransmissionImpl;

    private Button connectButton;
    private Button disconnectButton;
    private Button shangButton;
    private Button wulihaoButton;
    private Button xiaButton;
    private Button mfButton;
    private Button clearButton;
    private TextView logTextView;
    private Button dfButton;
    private Button read15Button;
    private Button read16Button;
    private Button read0eButton;
    private Button qcButton;
    private Button sendButton;
    private Button sendClearButton;
    private EditText sendEditText;

    private Button startButton;
    private Button endButton;
    private EditText timesEditText;
    private TextView timesTextView;
    private TextView errorsTextView;
    private TextView connectErrorTextView;
    private CheckBox connectCheckBox;

    /**
     * Both loops send these seven hex commands in this order each round, and a response counts as
     * good only when it ends with "9000".
     */
    private String[] Cmds = {"00A40000023F00", "00A40000021001","00B0950000","805C000204","805001020B01000000000100990100010F","00A40000021001","00B0950900"};
    /**
     * errorNum counts responses that do not end in "9000". It is incremented on the executor
     * thread and shown by runnables on the UI thread. timesNum counts rounds in the plain loop and
     * attempts in the connect loop.
     */
    private int errorNum = 0, timesNum = 0;
    private boolean loopFlag = false;
    /**
     * The round or attempt limit, parsed from times_edit each time a loop starts.
     */
    private int times = 0;

    /**
     * True from the moment a reconnect is dispatched until the first success or failure status for
     * that attempt. The status cases act only while it is true, so each attempt is counted at most
     * once, and a later disconnect (such as the one transmissionCmds makes) adds no error.
     */
    private boolean connecting = false;
    private int connectErrorNum = 0;
    private boolean connectLoopFlag = false;
    /**
     * Incremented by each startConnectLoop and captured by transmissionCmds, so a retry scheduled
     * by a loop that has since been restarted is ignored.
     */
    private int connectLoopId = 0;

    /**
     * A single worker thread, so a plain-loop round and a connect-loop command batch never send
     * their commands interleaved.
     */
    private ExecutorService newSingleThreadExecutor;

    /**
     * The handler is built while the activity is constructed on the main thread, so handleMessage
     * runs there. Codes 1001 to 1008 are reader states passed through unchanged by
     * bleConnectionState, 3001 carries a response string from a worker thread, and 2000 is the
     * reconnect tick this class posts to itself.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 3001://操作结果
                    appendLog((String) msg.obj);
                    break;
                case 1001://连接成功
                    appendLog("连接成功");
                    break;
                case 1002://连接断开
                    appendLog("连接断开");
                    // A failure is counted only during a connect loop with an attempt in flight
                    // and rounds left. It increments the connect error count, notes the reason in
                    // the send box, clears connecting and schedules the next attempt in 6000 ms.
                    // The other failure states below follow the same pattern.
                    if (connectLoopFlag && connecting){
                        if (timesNum <= times){
                            connectErrorNum++;
                            connectErrorTextView.setText(connectErrorNum+"");
                            connecting = false;
                            sendEditText.setText(sendEditText.getText() + "\r\n连接断开");
                            handler.sendEmptyMessageDelayed(2000, 6000);
                        }
                    }
                    break;
                case 1003://找到服务特征
                    appendLog("找到服务特征");
                    break;
                case 1004://没有找到服务特征
                    appendLog("没有找到服务特征");
                    if (connectLoopFlag && connecting){
                        if (timesNum <= times){
                            connectErrorNum++;
                            connectErrorTextView.setText(connectErrorNum+"");
                            connecting = false;
                            sendEditText.setText(sendEditText.getText() + "\r\n没有找到服务特征");
                            handler.sendEmptyMessageDelayed(2000, 6000);
                        }
                    }
                    break;
                case 1007://初始化成功
                    appendLog("初始化成功");
                    // Successful initialization is the point where the link is usable, so the
                    // command batch starts here. transmissionCmds schedules the next attempt
                    // itself once it has disconnected.
                    if (connectLoopFlag && connecting){
                        if (timesNum <= times){
                            connecting = false;
                            transmissionCmds();
                        }
                    }
                    break;
                case 1008://初始化失败
                    appendLog("初始化失败");
                    if (connectLoopFlag && connecting){
                        if (timesNum <= times) {
                            connectErrorNum++;
                            connectErrorTextView.setText(connectErrorNum + "");
                            connecting = false;
                            sendEditText.setText(sendEditText.getText() + "\r\n初始化失败");
                            handler.sendEmptyMessageDelayed(2000, 6000);
                        }
                    }
                    break;
                case 1005://验证成功
                    appendLog("验证成功");
                    break;
                case 1006://验证失败
                    appendLog("验证失败");
                    if (connectLoopFlag && connecting){
                        if (timesNum <= times) {
                            connectErrorNum++;
                            connectErrorTextView.setText(connectErrorNum + "");
                            connecting = false;
                            sendEditText.setText(sendEditText.getText() + "\r\n验证失败");
                            handler.sendEmptyMessageDelayed(2000, 6000);
                        }
                    }
                    break;
                case 2000://重新连接
                    // A tick that arrives after the loop has been stopped does nothing.
                    if (!connectLoopFlag){
                        break;
                    }
                    logTextView.setText("");
                    connecting = true;
                    // Example: with times = 3, attempts run with timesNum 1, 2 and 3. The fourth
                    // tick raises timesNum to 4, clears connectLoopFlag and makes no further
                    // connection.
                    timesNum++;
                    if (timesNum > times){
                        connectLoopFlag = false;
                        return;
                    }
                    timesTextView.setText(timesNum+"");
                    mTransmissionImpl.connectDevice(mBluetoothDevice);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ble_obu_old);
        // The device comes from the intent extra "key_data" and may be null; the connect button
        // checks for that before using it.
        mBluetoothDevice = getIntent().getParcelableExtra("key_data");
        connectButton = (Button) findViewById(R.id.main_connect);
        disconnectButton = (Button) findViewById(R.id.main_disconnect);
        shangButton = (Button) findViewById(R.id.main_shangdian);
        wulihaoButton = (Button) findViewById(R.id.main_wulihao);
        xiaButton = (Button) findViewById(R.id.main_xiadian);
        mfButton = (Button) findViewById(R.id.main_mf);
        clearButton = (Button) findViewById(R.id.main_clear);
        logTextView = (TextView) findViewById(R.id.main_log);
        dfButton = (Button) findViewById(R.id.main_df);
        read15Button = (Button) findViewById(R.id.main_15);
        read16Button = (Button) findViewById(R.id.main_16);
        read0eButton = (Button) findViewById(R.id.main_0e);
        qcButton = (Button) findViewById(R.id.main_qc);
        sendButton = (Button) findViewById(R.id.main_send);
        sendClearButton = (Button) findViewById(R.id.main_send_clear);
        logTextView.setMovementMethod(ScrollingMovementMethod.getInstance());
        sendEditText = (EditText) findViewById(R.id.main_send_edit);

        timesEditText = (EditText) findViewById(R.id.times_edit);
        startButton = (Button) findViewById(R.id.start_loop);
        endButton = (Button) findViewById(R.id.end_loop);
        timesTextView = (TextView) findViewById(R.id.times_text);
        errorsTextView = (TextView) findViewById(R.id.error_num);
        connectErrorTextView = (TextView) findViewById(R.id.connect_error_num);
        connectCheckBox = (CheckBox) findViewById(R.id.connect_check_box);

        connectButton.setOnClickListener(this);
        disconnectButton.setOnClickListener(this);
        shangButton.setOnClickListener(this);
        xiaButton.setOnClickListener(this);
        mfButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        dfButton.setOnClickListener(this);
        read15Button.setOnClickListener(this);
        read16Button.setOnClickListener(this);
        read0eButton.setOnClickListener(this);
        qcButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        sendClearButton.setOnClickListener(this);
        startButton.setOnClickListener(this);
        endButton.setOnClickListener(this);
        wulihaoButton.setOnClickListener(this);

        mTransmissionImpl = new TransmissionReader(this);
        // The listener turns each connection state into a message whose what is the state, so the
        // switch in the handler decides what each state means.
        mTransmissionImpl.setReaderStatusListener(new TransmissionStatusListener() {
            @Override
            public void operationError(String errorResult) {
                Log.d("operationError", errorResult);
            }

            @Override
            public void bleConnectionState(int state, String result) {
                // 连接状态交给界面处理
                handler.sendEmptyMessage(state);
            }
        });
        // Created once per activity and shared by both loops.
        newSingleThreadExecutor = Executors.newSingleThreadExecutor();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_connect:
                appendLog("connect()");
                // With no device, a toast asks the user to choose one and nothing is sent to the
                // reader.
                if (mBluetoothDevice == null) {
                    Toast.makeText(mContext, "请先选择要连接的设备", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (mTransmissionImpl != null) {
                    // Any existing link is dropped before a new connection is made.
                    mTransmissionImpl.disConnectDevice();
                    mTransmissionImpl.connectDevice(mBluetoothDevice);
                }
                break;
            case R.id.main_disconnect:
                appendLog("disconnect()");
                if (mTransmissionImpl != null) {
                    mTransmissionImpl.disConnectDevice();
                }
                break;
            case R.id.main_shangdian:
                appendLog("上电");
                if (mTransmissionImpl != null) {
                    // The short A-codes go through directApdu and full command strings through
                    // apdu. Both return the response, which is appended to the log.
                    appendLog(mTransmissionImpl.directApdu("A1"));
                }
                break;
            case R.id.main_wulihao:
                appendLog("物理号");
                if (mTransmissionImpl != null) {
                    appendLog(mTransmissionImpl.directApdu("A8"));
                }
                break;
            case R.id.main_xiadian:
                appendLog("下电");
                if (mTransmissionImpl != null) {
                    appendLog(mTransmissionImpl.directApdu("A2"));
                }
                break;
            case R.id.main_mf:
                appendLog("00A40000023F00");
                appendLog(mTransmissionImpl.apdu("00A40000023F00"));
                break;
            case R.id.main_clear:
                logTextView.setText("");
                break;
            case R.id.main_df:
                appendLog("00A40000021001");
                appendLog(mTransmissionImpl.apdu("00A40000021001"));
                break;
            case R.id.main_15:
                appendLog("15文件");
                // For the file reads, the responses to the preceding selection commands are
                // discarded and only the final read response is logged.
                mTransmissionImpl.apdu("00A40000023F00");
                mTransmissionImpl.apdu("00A40000021001");
                appendLog(mTransmissionImpl.apdu("00B0950000"));
                break;
            case R.id.main_16:
                appendLog("16文件");
                mTransmissionImpl.apdu("00A40000023F00");
                appendLog(mTransmissionImpl.apdu("00B0960000"));
                break;
            case R.id.main_0e:
                appendLog("0e文件");
                // This read runs on a new thread and hands its response to the handler as message
                // 3001, which appends it on the main thread.
                new Thread(){
                    @Override
                    public void run() {
                        mTransmissionImpl.apdu("00A40000023F00");
                        mTransmissionImpl.apdu("00A40000021001");
                        String apduString = mTransmissionImpl.apdu("00B08e0000");
                        Message message = new Message();
                        message.what = 3001;
                        message.obj = apduString;
                        handler.sendMessage(message);
                    }
                }.start();
                break;
            case R.id.main_qc:
                appendLog("圈存");
                appendLog(mTransmissionImpl.apdu("00A40000023F00"));
                appendLog(mTransmissionImpl.apdu("00A40000021001"));
                appendLog(mTransmissionImpl.apdu("805001020B01000000000100990100010F"));
                appendLog(mTransmissionImpl.apdu("00A40000021001"));
                appendLog(mTransmissionImpl.apdu("00B0950000"));
                String result = mTransmissionImpl.apdu("0020000006313233343536");
                appendLog(result);
                // The second command is sent only when the first response is null or not exactly
                // "9000". The charge instruction for amount 1 follows in either case.
                if (result == null || !result.equals("9000")){
                    appendLog(mTransmissionImpl.apdu("0020000003123456"));
                }
                appendLog(mTransmissionImpl.apdu(getChargeInstruction(1l)));
                break;
            case R.id.main_send:
                if ("".equals(sendEditText.getText().toString())) {
                    return;
                }
                String cmdsString = sendEditText.getText().toString();
                appendLog(cmdsString);
                // Text equal to A1 through A8, ignoring case, goes through directApdu; any other
                // text is sent unchanged through apdu.
                if (cmdsString.equalsIgnoreCase("A1") || cmdsString.equalsIgnoreCase("A2") || cmdsString.equalsIgnoreCase("A3") || cmdsString.equalsIgnoreCase("A4") || cmdsString.equalsIgnoreCase("A5") || cmdsString.equalsIgnoreCase("A6") || cmdsString.equalsIgnoreCase("A7") || cmdsString.equalsIgnoreCase("A8")) {
                    appendLog(mTransmissionImpl.directApdu(cmdsString));
                } else {
                    appendLog(mTransmissionImpl.apdu(sendEditText.getText().toString()));
                }
                break;
            case R.id.main_send_clear:
                sendEditText.setText("");
                break;
            case R.id.start_loop:
                // Empty count text starts nothing. The command buttons and the count field are
                // disabled so manual commands do not compete with the loop for the reader. The
                // checkbox decides whether each round reconnects first.
                if ("".equals(timesEditText.getText().toString())) {
                    return;
                }
                startButton.setEnabled(false);
                mfButton.setEnabled(false);
                dfButton.setEnabled(false);
                read15Button.setEnabled(false);
                read16Button.setEnabled(false);
                read0eButton.setEnabled(false);
                sendButton.setEnabled(false);
                timesEditText.setEnabled(false);
                if (connectCheckBox.isChecked()){
                    startConnectLoop();
                }else{
                    startLoop();
                }
                break;
            case R.id.end_loop:
                startButton.setEnabled(true);
                mfButton.setEnabled(true);
                dfButton.setEnabled(true);
                read15Button.setEnabled(true);
                read16Button.setEnabled(true);
                read0eButton.setEnabled(true);
                sendButton.setEnabled(true);
                timesEditText.setEnabled(true);
                // Clearing both flags stops whichever loop runs: the plain loop stops after its
                // current command, and removing message 2000 cancels a reconnect that is already
                // scheduled.
                loopFlag = false;
                connectLoopFlag = false;
                handler.removeMessages(2000);
                break;
            default:
                break;
        }
    }

    /**
     * Builds a six-byte header, the amount as four big-endian bytes, six fixed bytes and a
     * trailing "10". Example: money 1 gives "805000020B01" + "00000001" + "020000000000" + "10" =
     * "805000020B010000000102000000000010".
     */
    public static String getChargeInstruction(long money){
        byte[] moneybyte = longToByte(money);
        byte[] rand = hexStringToByteArray("020000000000");
        String reque = bytesToHexString(new byte[]{(byte)0x80,0x50,0x00,0x02,0x0B,0x01})+bytesToHexString(moneybyte)
                +bytesToHexString(rand)+"10";
        return reque.toUpperCase();
    }

    /**
     * Each byte is masked to 0..255 and written as two lowercase hex digits, with a leading zero
     * added below 16. For example, 0x0B gives "0b" and -1 gives "ff". Null or empty input returns
     * null rather than "".
     */
    public static String bytesToHexString(byte[] src){
        StringBuilder stringBuilder = new StringBuilder("");
        if (src == null || src.length <= 0) {
            return null;
        }
        for (int i = 0; i < src.length; i++) {
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }

    /**
     * Reads two characters per byte, high nibble first, so the input must have even length.
     * Example: "0B10" gives {0x0B, 0x10}.
     */
    public static byte[] hexStringToByteArray(String s) {
        int len = s.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4)
                    + Character.digit(s.charAt(i+1), 16));
        }
        return data;
    }

    /**
     * The scroll target is line count times line height, minus the view height. Example: 30 lines
     * of 40 px in an 800 px view scroll to 400 so the newest line stays visible; content shorter
     * than the view scrolls back to 0.
     */
    private void appendLog(String result) {
        logTextView.append(result+"\r\n");
        int offset = logTextView.getLineCount() * logTextView.getLineHeight();
        if (offset > logTextView.getHeight()) {
            logTextView.scrollTo(0, offset - logTextView.getHeight());
        } else {
            logTextView.scrollTo(0, 0);
        }
    }

    /**
     * Runs times rounds of Cmds on the executor over the current connection, without reconnecting.
     * Counters are reset and shown on the UI thread before the work is queued.
     */
    public void startLoop(){
        errorNum = 0;
        timesNum = 0;
        timesTextView.setText(timesNum+"");
        errorsTextView.setText(errorNum+"");
        loopFlag = true;
        // Only empty text is rejected before this point, and Integer.parseInt throws
        // NumberFormatException for any text that is not a decimal integer.
        times = Integer.parseInt(timesEditText.getText().toString());
        newSingleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                for (int j = 0; j < times; j++) {
                    for (int k = 0; k < Cmds.length; k++) {
                        final String cmd = Cmds[k];
                        final String result = mTransmissionImpl.apdu(Cmds[k]);
                        // Each result is posted to the UI together with its command, which is
                        // appended to the send box. The box and the log are cleared at the end of
                        // every round.
                        if (!result.endsWith("9000")){
                            errorNum++;
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                errorsTextView.setText(errorNum+"");
                                sendEditText.setText(sendEditText.getText()+cmd+",");
                                appendLog(result);
                            }
                        });
                        // loopFlag is checked after each command and after each round, so the end
                        // button takes effect once the command in progress returns.
                        if (!loopFlag){
                            break;
                        }
                    }
                    timesNum++;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            sendEditText.setText("");
                            logTextView.setText("");
                            timesTextView.setText(timesNum+"");
                        }
                    });
                    if (!loopFlag){
                        break;
                    }
                }
                // The buttons are re-enabled whether the rounds ran out or the loop was stopped.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        startButton.setEnabled(true);
                        mfButton.setEnabled(true);
                        dfButton.setEnabled(true);
                        read15Button.setEnabled(true);
                        read16Button.setEnabled(true);
                        read0eButton.setEnabled(true);
                        sendButton.setEnabled(true);
                        timesEditText.setEnabled(true);
                    }
                });
            }
        });
    }

    /**
     * Resets the counters, then starts the reconnect cycle. The first tick comes 6000 ms after the
     * disconnect below, and the handler then drives each attempt.
     */
    public void startConnectLoop(){
        errorNum = 0;
        timesNum = 0;
        connectErrorNum = 0;
        timesTextView.setText(timesNum+"");
        connectErrorTextView.setText(connectErrorNum+"");
        errorsTextView.setText(errorNum+"");
        connectLoopFlag = true;
        // Bumping the id and removing pending ticks keep a previous loop's scheduled tick or late
        // retry from driving this loop twice.
        connectLoopId++;
        connecting = false;
        handler.removeMessages(2000);
        times = Integer.parseInt(timesEditText.getText().toString());
        if (mTransmissionImpl != null) {
            mTransmissionImpl.disConnectDevice();
        }
        handler.sendEmptyMessageDelayed(2000,6000);
    }

    public void transmissionCmds(){
        // The id of the loop that started this batch, compared later to tell whether the same loop
        // is still running.
        final int loopId = connectLoopId;
        newSingleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                for (int j = 0; j < Cmds.length; j++) {
                    final String cmd = Cmds[j];
                    final String result = mTransmissionImpl.apdu(Cmds[j]);
                    if (!result.endsWith("9000")){
                        errorNum++;
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            errorsTextView.setText(errorNum+"");
                            appendLog(result);
                        }
                    });
                }
                // The link is closed after the batch. connecting is already false at this point,
                // so the resulting disconnect state is not counted as a connect error.
                mTransmissionImpl.disConnectDevice();
                // The retry check is posted to the handler so the flags are read on the main
                // thread. The next attempt is scheduled only if the same loop is still active.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (connectLoopFlag && loopId == connectLoopId) {
                            handler.sendEmptyMessageDelayed(2000,6000);
                        }
                    }
                });
            }
        });
    }

    /**
     * Keeps the low 32 bits as four big-endian bytes and drops any higher bits. Example: 256 gives
     * {0, 0, 1, 0}, and 0x100000000 gives all zeros.
     */
    public static byte[] longToByte(long number) {
        long temp = number;
        byte[] b = new byte[4];
        for (int i = b.length - 1; i > -1; i--) {
            b[i] = Long.valueOf(temp & 0xff).byteValue();
            temp = temp >> 8;
        }
        return b;
    }
}
