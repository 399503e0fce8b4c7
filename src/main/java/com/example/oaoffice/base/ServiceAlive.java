/*
 * Keeps a TCP connection to a fixed host and port open for chat messages, and reopens it whenever
 * it drops. A main-thread Handler ticks every second; each tick that finds inRunning false starts
 * a background thread that connects and launches a reader thread and a writer thread. The reader
 * stores each incoming text in MyApp's talk list, broadcasts a "Talk" intent and plays a sound.
 * The writer polls MyApp's talk content list and sends entries as framed messages. Every part
 * shares the static volatile inRunning flag: any failure clears it, both loops stop, and the next
 * tick reconnects.
 */
package com.example.oaoffice.base;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.login.Bean.TalkBean;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public class ServiceAlive extends Service {
    private Socket socket = null;
    /**
     * Static and volatile because the service, reader and writer threads all read and write it;
     * true only between a successful connect and the first failure, logout or empty read.
     */
    public static volatile boolean inRunning = false;


    private String ServerIp = "203.0.113.10";

    private int port = 5555;

    private InputStream inputStream = null;

    private OutputStream ouputStream = null;

    private InputStreamThread mInputStream = null;

    private OutPutStreamThread mOutputStream = null;
    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Reposting first keeps the one-second schedule running whether or not this tick
            // reconnects.
            handler.postDelayed(runnable, 1000); // 每隔1s执行
            if (!inRunning) {
                // The connect runs off the main thread because Android rejects network calls
                // there.
                new Thread() {
                    public void run() {
                        startSocket();
                    }
                }.start();
            }

        }
    };

    private void init() {
        handler.postDelayed(runnable, 1000);

    }

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    /**
     * Concatenates two arrays in order, e.g. {1,0,0,0} and {5,0,0,0} give 8 bytes; a null argument
     * throws.
     */
    public static byte[] byteMerger(byte[] bt1, byte[] bt2) {
        byte[] bt3 = new byte[bt1.length + bt2.length];
        System.arraycopy(bt1, 0, bt3, 0, bt1.length);
        System.arraycopy(bt2, 0, bt3, bt1.length, bt2.length);
        return bt3;
    }

    /**
     * synchronized so that two tick threads that both passed the inRunning check open the
     * connection one at a time; the second sees inRunning true and does nothing.
     */
    private synchronized void startSocket() {
        try {
            Log.e("ServiceAlive", "Socket was closed");
            if (!inRunning) {
                if (socket != null) {
                    // Closing the old socket makes a reader blocked in read() fail, so the join
                    // below can return.
                    socket.close();
                }
                if (mInputStream != null) {
                    // Waiting for the old reader keeps its error handling from clearing inRunning
                    // after the new connection has set it.
                    mInputStream.join();
                }
                socket = new Socket(ServerIp, port);
                // Set before the threads start, because both loops exit at once while the flag is
                // false.
                inRunning = true;
                inputStream = socket.getInputStream();
                ouputStream = socket.getOutputStream();
                if (mInputStream != null) {
                    mInputStream.interrupt();
                    mInputStream = null;
                }
                mInputStream = new InputStreamThread();
                mInputStream.start();
                if (mOutputStream != null) {
                    mOutputStream.interrupt();
                    mOutputStream = null;
                }
                mOutputStream = new OutPutStreamThread();
                mOutputStream.start();
                SendMessage("************************************* andriod " + "登录成功" + "**************************************");
                Log.e("ServiceAlive", "Socket has open");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while connecting leaves the flag false, so the next tick retries.
            inRunning = false;
        }
    }

    /**
     * Frame = 4-byte type (always 1) + 4-byte little-endian body length + UTF-8 body; "hi" gives
     * 01 00 00 00, 02 00 00 00, then 2 bytes, 10 in all. Shares the instance lock with
     * startSocket.
     */
    private  synchronized void SendMessage(String msg) {
        try {
            final byte[] msgBody = msg.getBytes("utf-8");
            //前4个字节为消息类型，后4个字节为消息体的字节长度（int类型，低位在前）
            byte[] msgType = toLH(1);
            byte[] msgLength = toLH(msgBody.length);
            byte[] msgbut = byteMerger(msgType, msgLength);
            byte[] msgRqst = byteMerger(msgbut, msgBody);
            ouputStream.write(msgRqst);
            ouputStream.flush();
        } catch (Exception e) {
            e.printStackTrace();
            // A failed write marks the connection dead, which also keeps the writer from removing
            // the unsent entry.
            inRunning = false;
        }

    }

    /**
     * Little-endian split, e.g. 300 (0x012C) gives {0x2C, 0x01, 0, 0}; negative values keep their
     * two's-complement bytes.
     */
    public static byte[] toLH(int n) {
        byte[] b = new byte[4];
        b[0] = (byte) (n & 0xff);
        b[1] = (byte) (n >> 8 & 0xff);
        b[2] = (byte) (n >> 16 & 0xff);
        b[3] = (byte) (n >> 24 & 0xff);
        return b;
    }

    class InputStreamThread extends Thread {
        @Override
        public void run() {
            while (inRunning) {
                try {
                    Thread.sleep(100);
                    byte[] buffer = new byte[1024];
                    // The count read is ignored: unfilled bytes stay zero, and trim() strips them
                    // as control characters. At end of stream nothing is read, the text is empty,
                    // and the session ends.
                    inputStream.read(buffer);
                    String content = new String(buffer);
                    content = content.trim();
                    // "logout" ends the session; the next tick reconnects.
                    if (content.equals("logout")) {
                        inRunning = false;
                    } else if (content.equals("")) {
                        inRunning = false;
                    } else {
                        MyApp.getInstance().getTalkBeans().add(new TalkBean(content, 1));
                        sendBroadcast(new Intent().setAction("Talk").putExtra("Type","Talk"));
                        MediaPlayer mp =MediaPlayer.create(getApplicationContext(),R.raw.sound);
                        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer player) {
                                // Each player is released once its sound finishes.
                                player.release();
                            }
                        });
                        mp.start();
                    }
                } catch (Exception e) {
                    inRunning = false;
                    e.printStackTrace();
                }
            }
        }
    }

    class OutPutStreamThread extends Thread {
        public void run() {
            while (inRunning) {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (ouputStream != null && mOutputStream.isAlive()) {
                    if (MyApp.getInstance().getTalkContent().size() > 0) {
                        // Takes the last element of the list.
                        String talk = MyApp.getInstance().getTalkContent().get(MyApp.getInstance().getTalkContent().size() - 1);
                        SendMessage(talk);
                        if (inRunning) {
                            // Removes only after a send that did not fail, so a failed entry is
                            // retried after reconnect; remove(Object) drops the first equal
                            // element.
                            MyApp.getInstance().getTalkContent().remove(talk);
                        }
                    }
                } else {
                    inRunning = false;
                }
            }
        }
    }


    @Override
    public void onCreate() {
        super.onCreate();
        init();
    }

    @Override
    public void onDestroy() {
        // Removing pending ticks before clearing the flag stops any reconnect after destroy.
        handler.removeCallbacks(runnable);
        inRunning = false;
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }
}
