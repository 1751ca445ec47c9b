/*
 * Holds pending item entries per player and persists them two ways: inside the server's saved data
 * and in one NBT sidecar file per player under the world folder. An entry is identified by key(),
 * its transaction id and slot, and mergePending and mergeEntries keep only the first entry seen
 * for each key. getPending and mergePending copy entries, so callers and the stored map do not
 * share Entry instances. Sidecar writes go to a .tmp file next to the target and are then moved
 * over it, preferring an atomic move.
 */
package com.mellavel.borderzero.world.storage;

import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.storage.LevelResource;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;

public class OriginLockingSavedData extends SavedData {
    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * Name under which the saved data is stored; the sidecar directory is resolved below the path
     * from m_129843_(LevelResource.f_78182_).
     */
    private static final String DATA_ID = "border_zero_origin_locking";
    private static final String SIDECAR_DIRECTORY = "border_zero/origin_locking";

    /**
     * After load, players with empty lists are removed; mergePending only adds, and clearPending
     * removes a player entirely.
     */
    private final Map<UUID, List<Entry>> pendingEntries = new HashMap<>();

    @NotNull
    public static OriginLockingSavedData get(@NotNull ServerLevel level) {
        // The load and constructor references are passed to m_164861_ with DATA_ID, reached
        // through the server and level chain starting at level.m_7654_(), not through the given
        // level itself.
        return level.m_7654_()
                .m_129783_()
                .m_8895_()
                .m_164861_(
                        OriginLockingSavedData::load,
                        OriginLockingSavedData::new,
                        DATA_ID
                );
    }

    @NotNull
    public static OriginLockingSavedData load(@NotNull CompoundTag tag) {
        OriginLockingSavedData data = new OriginLockingSavedData();
        ListTag players = tag.m_128437_("Players", 10);

        for (int index = 0; index < players.size(); index++) {
            CompoundTag player = players.m_128728_(index);
            if (!player.m_128403_("Player")) {
                continue;
            }
            UUID playerId = player.m_128342_("Player");
            List<Entry> entries = data.pendingEntries.computeIfAbsent(playerId, uuid -> new ArrayList<>());
            ListTag storedEntries = player.m_128437_("Entries", 10);
            for (int entryIndex = 0; entryIndex < storedEntries.size(); entryIndex++) {
                Entry entry = Entry.load(storedEntries.m_128728_(entryIndex));
                if (entry != null) {
                    entries.add(entry);
                }
            }
        }

        // Players whose entries were all rejected would otherwise leave empty lists in the map.
        data.pendingEntries.values().removeIf(List::isEmpty);
        return data;
    }

    @Override
    @NotNull
    public CompoundTag m_7176_(@NotNull CompoundTag tag) {
        ListTag players = new ListTag();
        // Players are sorted by UUID text and entries by key, so the same data always serializes
        // in the same order regardless of HashMap iteration.
        pendingEntries.entrySet().stream()
                .filter(entry -> !entry.getValue().isEmpty())
                .sorted(Comparator.comparing(entry -> entry.getKey().toString()))
                .forEach(entry -> {
                    CompoundTag playerTag = new CompoundTag();
                    playerTag.m_128362_("Player", entry.getKey());
                    ListTag entriesTag = new ListTag();
                    entry.getValue().stream()
                            .sorted(Comparator.comparing(Entry::key))
                            .forEach(value -> entriesTag.add(value.save()));
                    playerTag.m_128365_("Entries", entriesTag);
                    players.add(playerTag);
                });
        tag.m_128365_("Players", players);
        return tag;
    }

    @NotNull
    public List<Entry> getPending(@NotNull UUID playerId) {
        return copyEntries(pendingEntries.getOrDefault(playerId, List.of()));
    }

    /**
     * Entries whose key is already stored, or repeated within the input, are skipped: with "a:3"
     * stored, an input of "a:3", "a:4", "a:4" adds one copy of "a:4". The data is marked changed
     * only when something was added.
     */
    public void mergePending(@NotNull UUID playerId, @NotNull Collection<Entry> entries) {
        if (entries.isEmpty()) {
            return;
        }
        List<Entry> destination = pendingEntries.computeIfAbsent(playerId, uuid -> new ArrayList<>());
        Set<String> knownKeys = new HashSet<>();
        for (Entry entry : destination) {
            knownKeys.add(entry.key());
        }

        boolean changed = false;
        for (Entry entry : entries) {
            if (knownKeys.add(entry.key())) {
                destination.add(entry.copy());
                changed = true;
            }
        }
        if (changed) {
            m_77762_();
        }
    }

    public void clearPending(@NotNull UUID playerId) {
        // Marked changed only when the player had a stored list.
        if (pendingEntries.remove(playerId) != null) {
            m_77762_();
        }
    }

    @NotNull
    public static List<Entry> readSidecar(@NotNull MinecraftServer server, @NotNull UUID playerId) {
        Path sidecarFile = sidecarFile(server, playerId);
        if (!Files.exists(sidecarFile)) {
            return List.of();
        }

        try {
            CompoundTag tag = NbtIo.m_128937_(sidecarFile.toFile());
            ListTag entries = tag.m_128437_("Entries", 10);
            List<Entry> result = new ArrayList<>();
            for (int index = 0; index < entries.size(); index++) {
                Entry entry = Entry.load(entries.m_128728_(index));
                if (entry != null) {
                    result.add(entry);
                }
            }
            return result;
        } catch (IOException exception) {
            LOGGER.error("Failed to read Origin Locking sidecar data for {}", playerId, exception);
            return List.of();
        }
    }

    public static boolean writeSidecar(
            @NotNull MinecraftServer server,
            @NotNull UUID playerId,
            @NotNull Collection<Entry> entries
    ) {
        Path sidecarFile = sidecarFile(server, playerId);
        try {
            Files.createDirectories(sidecarFile.getParent());
            // Empty input removes the sidecar and any leftover .tmp file and counts as success,
            // instead of writing an empty file.
            if (entries.isEmpty()) {
                Files.deleteIfExists(sidecarFile);
                Files.deleteIfExists(tempSidecarFile(sidecarFile));
                return true;
            }

            CompoundTag tag = new CompoundTag();
            tag.m_128362_("Player", playerId);
            ListTag entriesTag = new ListTag();
            entries.stream()
                    .sorted(Comparator.comparing(Entry::key))
                    .forEach(entry -> entriesTag.add(entry.save()));
            tag.m_128365_("Entries", entriesTag);

            // Writing to the .tmp file first means the real file is replaced only after the full
            // tag has been written.
            Path tempFile = tempSidecarFile(sidecarFile);
            NbtIo.m_128944_(tag, tempFile.toFile());
            moveIntoPlace(tempFile, sidecarFile);
            return true;
        } catch (IOException exception) {
            // Returns false on any I/O failure, including directory creation, so callers can keep
            // their in-memory copy.
            LOGGER.error("Failed to write Origin Locking sidecar data for {}", playerId, exception);
            return false;
        }
    }

    /**
     * Errors are logged, not thrown, so a failed delete leaves the file for a later readSidecar to
     * find.
     */
    public static void deleteSidecar(@NotNull MinecraftServer server, @NotNull UUID playerId) {
        Path sidecarFile = sidecarFile(server, playerId);
        try {
            Files.deleteIfExists(sidecarFile);
            Files.deleteIfExists(tempSidecarFile(sidecarFile));
        } catch (IOException exception) {
            LOGGER.error("Failed to delete Origin Locking sidecar data for {}", playerId, exception);
        }
    }

    @NotNull
    public static List<Entry> mergeEntries(@NotNull Collection<Entry> first, @NotNull Collection<Entry> second) {
        Map<String, Entry> merged = new HashMap<>();
        for (Entry entry : first) {
            merged.putIfAbsent(entry.key(), entry.copy());
        }
        for (Entry entry : second) {
            merged.putIfAbsent(entry.key(), entry.copy());
        }
        // The result order follows HashMap iteration, not input order; save paths sort by key
        // before writing.
        return new ArrayList<>(merged.values());
    }

    @NotNull
    private static List<Entry> copyEntries(@NotNull Collection<Entry> entries) {
        List<Entry> copies = new ArrayList<>();
        for (Entry entry : entries) {
            copies.add(entry.copy());
        }
        return copies;
    }

    @NotNull
    private static Path sidecarFile(@NotNull MinecraftServer server, @NotNull UUID playerId) {
        return server.m_129843_(LevelResource.f_78182_)
                .resolve(SIDECAR_DIRECTORY)
                .resolve(playerId + ".dat");
    }

    @NotNull
    private static Path tempSidecarFile(@NotNull Path sidecarFile) {
        // The temp file sits in the same directory as the target with ".tmp" appended, for example
        // "<uuid>.dat.tmp", which keeps the move within one directory.
        return sidecarFile.resolveSibling(sidecarFile.getFileName() + ".tmp");
    }

    private static void moveIntoPlace(@NotNull Path tempFile, @NotNull Path sidecarFile) throws IOException {
        try {
            Files.move(
                    tempFile,
                    sidecarFile,
                    StandardCopyOption.ATOMIC_MOVE,
                    StandardCopyOption.REPLACE_EXISTING
            );
        } catch (AtomicMoveNotSupportedException exception) {
            // Used when the file system refuses an atomic move; the file is then replaced by an
            // ordinary move.
            Files.move(tempFile, sidecarFile, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /**
     * One item stored as an NBT tag with its slot, transaction id and two creation times; the
     * stack is rebuilt from the tag on each stack() call.
     */
    public static class Entry {
        private final UUID transactionId;
        private final int slot;
        private final CompoundTag stackTag;
        private final long createdGameTime;
        private final long createdRealTime;

        public Entry(
                @NotNull UUID transactionId,
                int slot,
                @NotNull ItemStack stack,
                long createdGameTime,
                long createdRealTime
        ) {
            // The stack is turned into a tag at construction, so later changes to the passed
            // ItemStack do not reach the entry.
            this(transactionId, slot, stack.m_41739_(new CompoundTag()), createdGameTime, createdRealTime);
        }

        private Entry(
                @NotNull UUID transactionId,
                int slot,
                @NotNull CompoundTag stackTag,
                long createdGameTime,
                long createdRealTime
        ) {
            this.transactionId = transactionId;
            this.slot = slot;
            // The stored tag is the result of m_6426_ on the argument, and save() and stack() call
            // m_6426_ again on it before handing it out.
            this.stackTag = stackTag.m_6426_();
            this.createdGameTime = createdGameTime;
            this.createdRealTime = createdRealTime;
        }

        @Nullable
        public static Entry load(@NotNull CompoundTag tag) {
            if (!tag.m_128403_("Transaction") || !tag.m_128425_("Stack", 10)) {
                return null;
            }
            return new Entry(
                    tag.m_128342_("Transaction"),
                    tag.m_128451_("Slot"),
                    tag.m_128469_("Stack"),
                    tag.m_128454_("CreatedGameTime"),
                    tag.m_128454_("CreatedRealTime")
            );
        }

        @NotNull
        public CompoundTag save() {
            CompoundTag tag = new CompoundTag();
            tag.m_128362_("Transaction", transactionId);
            tag.m_128405_("Slot", slot);
            tag.m_128365_("Stack", stackTag.m_6426_());
            tag.m_128356_("CreatedGameTime", createdGameTime);
            tag.m_128356_("CreatedRealTime", createdRealTime);
            return tag;
        }

        @NotNull
        public Entry copy() {
            return new Entry(transactionId, slot, stackTag, createdGameTime, createdRealTime);
        }

        @NotNull
        public String key() {
            return transactionId + ":" + slot;
        }

        public int slot() {
            return slot;
        }

        @NotNull
        public ItemStack stack() {
            return ItemStack.m_41712_(stackTag.m_6426_());
        }
    }
}
