/*
 * A Runnable posted to the main thread that appends one line, the type then the message, to the
 * TextViewLogger's view.
 */
package com.dallero.common.util.log;

class TextViewAppendTask implements Runnable {
    final TextViewLogger logger;
    final String type;
    final String message;

    TextViewAppendTask(TextViewLogger logger, String type, String message) {
        this.logger = logger;
        this.type = type;
        this.message = message;
    }

    @Override
    public void run() {
        logger.textView.append(type+" "+message+"\n");
    }
}
