/*
 * A Logger that writes each entry into a TextView as one line, a one-letter level then the
 * message. A call on the main thread appends at once. A call from another thread is posted to the
 * main thread as a TextViewAppendTask, so its line can appear after the call returns.
 */
package com.dallero.common.util.log;

import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

public class TextViewLogger implements Logger{

    TextView textView;

    public TextViewLogger(TextView textView) {
        this.textView = textView;
    }

    @Override
    public int d(String message, Throwable throwable) {
        return writeInText("D", message, throwable);
    }

    private int writeInText(String type, String message, Throwable throwable) {
        // Comparing loopers tells whether the caller is the UI thread; a thread without a looper
        // gets null and takes the posting branch.
        if(Looper.getMainLooper()==Looper.myLooper()) {
            textView.append(type+" "+message+"\n");
        }else{
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(new TextViewAppendTask(this, type, message));
        }
        return 0;
    }

    @Override
    public int i(String message, Throwable throwable) {
        return writeInText("I", message, throwable);
    }

    @Override
    public int v(String message) {
        return writeInText("V", message, null);
    }

    @Override
    public int w(String message, Throwable throwable) {
        return writeInText("W", message, throwable);
    }

    @Override
    public int e(String message, Throwable throwable) {
        return writeInText("E", message, throwable);
    }
}
