package net.fabricmc.fabric.api.itemgroup.v1;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Fabric API's FabricItemGroupEntries: a creative tab's entries, items or blocks, in order. */
public class FabricItemGroupEntries {
    private final List<Object> entries = new ArrayList<>();

    public void method_45421(Object entry) {
        entries.add(entry);
    }

    public List<Object> getEntries() {
        return entries;
    }
}
