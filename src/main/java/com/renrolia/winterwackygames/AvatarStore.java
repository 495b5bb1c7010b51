/*
 * Keeps the player's avatar index and name in static fields and stores them in WWG_AVATAR_RMS as
 * two records. Record 1 holds the index as one byte and record 2 holds the name bytes. An index of
 * -1 marks that no avatar is chosen. hasAvatar tests for that value, and saveToStore uses it to
 * choose between updating the records and rebuilding the store. Every storage error is swallowed,
 * so callers get no signal when a load or save fails.
 */
package com.renrolia.winterwackygames;

import app.core.storage.RecordStorage;

public class AvatarStore
{
    private static String playerName;
    /**
     * -1, set in the static block, means no avatar. Being a byte, a stored index lies between -128
     * and 127.
     */
    private static byte avatarIndex;
    
    static {
        AvatarStore.avatarIndex = -1;
        AvatarStore.playerName = null;
    }
    
    public static byte getAvatarIndex() {
        return AvatarStore.avatarIndex;
    }
    
    public static String getPlayerName() {
        return AvatarStore.playerName;
    }
    
    public static void setAvatarIndex(final byte avatarIndex) {
        AvatarStore.avatarIndex = avatarIndex;
    }
    
    public static void setPlayerName(final String playerName) {
        AvatarStore.playerName = playerName;
    }
    
    /**
     * A missing store is already clear, so the remaining steps run either way. Tournament
     * difficulty is reset together with the avatar.
     */
    public static void clearStore() {
        try {
            RecordStorage.delete("WWG_AVATAR_RMS");
        }
        catch (Exception ex) {}
        try {
            TournamentStore.ensureStateFile();
            TournamentStore.resetDifficulty();
            // The fields are reset only if both tournament calls return normally; an exception
            // from either leaves the old name and index in memory.
            AvatarStore.playerName = null;
            AvatarStore.avatarIndex = -1;
        }
        catch (Exception ex) {}
    }
    
    public static boolean hasAvatar() {
        return AvatarStore.avatarIndex != -1;
    }
    
    public static void loadFromStore() {
        RecordStorage store = null;
        try {
            // true creates the store when it is missing, so a first run reads zero records and
            // ends with no avatar.
            store = RecordStorage.open("WWG_AVATAR_RMS", true);
            if (store.getRecordCount() == 0) {
                AvatarStore.avatarIndex = -1;
                AvatarStore.playerName = null;
            }
            else {
                // Only the first byte of record 1 is read. The name bytes below are decoded with
                // the platform default charset, matching getBytes in saveToStore.
                AvatarStore.avatarIndex = store.getRecord(1)[0];
                // The second record holds the avatar data (the player's name).
                AvatarStore.playerName = new String(store.getRecord(2));
            }
            store.close();
        }
        catch (Exception ex) {
            // If open threw, store is still null, and the NullPointerException from close is
            // swallowed by the inner catch. The fields keep whatever values were set before the
            // failure.
            try {
                store.close();
            }
            catch (Exception ex2) {}
        }
    }
    
    public static void saveToStore() {
        // With an avatar, the index is written as a one-byte record and the data as a second.
        if (hasAvatar()) {
            try {
                final RecordStorage store = RecordStorage.open("WWG_AVATAR_RMS", true);
                final byte[] indexRecord = { AvatarStore.avatarIndex };
                final byte[] nameRecord = (AvatarStore.playerName == null) ? new byte[0] : AvatarStore.playerName.getBytes();
                // The record count decides between add and overwrite. A fresh store gets two adds
                // (at counts 0 and 1), and a store that already has two records gets set 1 and set
                // 2.
                if (store.getRecordCount() == 0) {
                    store.addRecord(indexRecord, 0, indexRecord.length);
                } else {
                    store.setRecord(1, indexRecord, 0, indexRecord.length);
                }
                if (store.getRecordCount() == 1) {
                    store.addRecord(nameRecord, 0, nameRecord.length);
                } else {
                    store.setRecord(2, nameRecord, 0, nameRecord.length);
                }
                store.close();
            }
            catch (Exception ex2) {}
        }
        else {
            // Without an avatar, the store is deleted and rebuilt with index -1, so a later
            // loadFromStore reads -1 and hasAvatar stays false. A null name is written as an empty
            // record and loads back as an empty string, not null.
            clearStore();
            try {
                final RecordStorage store = RecordStorage.open("WWG_AVATAR_RMS", true);
                final byte[] indexRecord = { AvatarStore.avatarIndex };
                final byte[] nameRecord = (AvatarStore.playerName == null) ? new byte[0] : AvatarStore.playerName.getBytes();
                store.addRecord(indexRecord, 0, indexRecord.length);
                store.addRecord(nameRecord, 0, nameRecord.length);
                store.close();
            }
            catch (Exception ex) {}
        }
    }
}
