/*
 * A Runnable that abandons a pending command on a Connection. It removes the command's id from the
 * owner's pending map, then disconnects with reconnect set to true. Kind 0 gives "timeout" as the
 * reason, and any other kind gives "no ping".
 */
package com.quatenia.studio;

public final class TimeoutTask implements Runnable {
    public final int kind;
    public final Connection owner;
    public final Command packet;

    public TimeoutTask(Connection connection, Command command, int i) {
        this.kind = i;
        this.owner = connection;
        this.packet = command;
    }

    @Override
    public final void run() {
        final int i = this.kind;
        final Connection owner = this.owner;
        final Command packet = this.packet;
        switch (i) {
            case 0:
                owner.pending.remove(Integer.valueOf(packet.getId()));
                owner.disconnect("{\"reason\": \"timeout\", \"reconnect\": true}", Boolean.TRUE);
                return;
            default:
                owner.pending.remove(Integer.valueOf(packet.getId()));
                owner.disconnect("{\"reason\": \"no ping\", \"reconnect\": true}", Boolean.TRUE);
                return;
        }
    }
}
