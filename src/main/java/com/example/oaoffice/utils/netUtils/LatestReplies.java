package com.example.oaoffice.utils.netUtils;

import android.os.Handler;
import android.os.Message;

/**
 * Hands a list's replies on to its handler only while no newer round of requests has begun, so a
 * reply that comes back after a refresh or a new search is dropped instead of mixed into the new list.
 */
public class LatestReplies {
    private int round;

    /** Begins a new round: replies to the requests sent before it are dropped. */
    public void next() {
        round++;
    }

    /** The handler to send a request of the current round with. */
    public Handler to(final Handler handler) {
        final int sent = round;
        return new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (sent == round) {
                    handler.handleMessage(msg);
                }
            }
        };
    }
}
