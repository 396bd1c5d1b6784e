/*
 * Dialog click handler that stores a message name and its list position when built. When any
 * button is pressed, it asks the owning long-click listener to delete that message.
 */
package com.talnedor.lysmk.activity.mine;

import android.content.DialogInterface;

class ActionClickListener implements DialogInterface.OnClickListener {
    final String name;
    final int position;
    final NotificationLongClickListener owner;

    ActionClickListener(NotificationLongClickListener owner, String name, int position) {
        this.owner = owner;
        this.name = name;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.deleteMessage(name, position);
    }
}
