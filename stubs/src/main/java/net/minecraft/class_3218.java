package net.minecraft;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.server.MinecraftServer;

/** Stand-in for the host's ServerWorld: a world on the server, with its players and a count of particles spawned. */
public class class_3218 extends class_1937 {
    private final List<class_3222> players = new CopyOnWriteArrayList<>();
    private int particlesSpawned;

    public class_3218(MinecraftServer server, class_5321<class_1937> key) {
        super(server, key);
    }

    public List<class_3222> method_18456() {
        return players;
    }

    public int method_14199(Object particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        particlesSpawned += count;
        return count;
    }

    public int getParticlesSpawned() {
        return particlesSpawned;
    }
}
