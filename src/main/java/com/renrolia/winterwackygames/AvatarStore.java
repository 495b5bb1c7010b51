package com.renrolia.winterwackygames;

import app.core.storage.RecordStorage;

/**
 * All state is static. An index of -1 means no avatar.
 */
public class AvatarStore
{
    private static String avatarData;
    private static byte avatarIndex;
    
    static {
        AvatarStore.avatarIndex = -1;
        AvatarStore.avatarData = null;
    }
    
    public static byte getAvatarIndex() {
        return AvatarStore.avatarIndex;
    }
    
    public static String getAvatarData() {
        return AvatarStore.avatarData;
    }
    
    public static void setAvatarIndex(final byte avatarIndex) {
        AvatarStore.avatarIndex = avatarIndex;
    }
    
    public static void setAvatarData(final String avatarData) {
        AvatarStore.avatarData = avatarData;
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
            AvatarStore.avatarData = null;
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
            store = RecordStorage.open("WWG_AVATAR_RMS", true);
            // An empty store means no avatar.
            if (store.getRecordCount() == 0) {
                AvatarStore.avatarIndex = -1;
                AvatarStore.avatarData = null;
            }
            else {
                // The first record holds the avatar index as a single byte.
                AvatarStore.avatarIndex = store.getRecord(1)[0];
                // The second record holds the avatar data (the player's name).
                AvatarStore.avatarData = new String(store.getRecord(2));
            }
            store.close();
        }
        catch (Exception ex) {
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
                final byte[] array = { AvatarStore.avatarIndex };
                final byte[] data = (AvatarStore.avatarData == null) ? new byte[0] : AvatarStore.avatarData.getBytes();
                if (store.getRecordCount() == 0) {
                    store.addRecord(array, 0, array.length);
                } else {
                    store.setRecord(1, array, 0, array.length);
                }
                if (store.getRecordCount() == 1) {
                    store.addRecord(data, 0, data.length);
                } else {
                    store.setRecord(2, data, 0, data.length);
                }
                store.close();
            }
            catch (Exception ex2) {}
        }
        else {
            // Otherwise the store is deleted and reopened before writing.
            clearStore();
            try {
                final RecordStorage store2 = RecordStorage.open("WWG_AVATAR_RMS", true);
                final byte[] array2 = { AvatarStore.avatarIndex };
                final byte[] data2 = (AvatarStore.avatarData == null) ? new byte[0] : AvatarStore.avatarData.getBytes();
                store2.addRecord(array2, 0, array2.length);
                store2.addRecord(data2, 0, data2.length);
                store2.close();
            }
            catch (Exception ex) {}
        }
    }
}
