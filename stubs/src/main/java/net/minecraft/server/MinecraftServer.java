package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5321;

/** Stand-in for the host's MinecraftServer: its worlds, its command dispatcher, and a tick that runs queued tasks. */
public class MinecraftServer {
    private final Map<class_5321<class_1937>, class_3218> worlds = new LinkedHashMap<>();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();

    public MinecraftServer(Collection<class_5321<class_1937>> worldKeys) {
        for (class_5321<class_1937> key : worldKeys) {
            worlds.put(key, new class_3218(this, key));
        }
    }

    public class_3218 method_3847(class_5321<class_1937> key) {
        return worlds.get(key);
    }

    public CommandDispatcher<class_2168> getCommandDispatcher() {
        return dispatcher;
    }

    /** Queues a task for the server thread's next tick; any thread may call it. */
    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** Runs the tasks queued so far, then ticks every player. */
    public void tick() {
        for (int queued = tasks.size(); queued > 0; queued--) {
            tasks.poll().run();
        }
        List<class_3222> players = worlds.values().stream().flatMap(world -> world.method_18456().stream()).toList();
        players.forEach(class_3222::method_5773);
    }
}
