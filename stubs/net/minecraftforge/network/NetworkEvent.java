// Stand-in for Forge's NetworkEvent (not Forge): the host has one thread, so queued work runs on it at once.
package net.minecraftforge.network;

public class NetworkEvent {
    public static class Context {
        public void enqueueWork(Runnable work) {
            work.run();
        }

        public void setPacketHandled(boolean handled) {
        }
    }
}
