/*
 * Persists tournament and difficulty progress in two record stores. Every call opens and closes
 * the store and swallows failures, so callers get a default value instead of an error.
 * "tournament_state" holds a difficulty byte in record 1 and a level bitmask in record 2.
 * "difficulty_state" holds one difficulty byte in record 1. readUnlockedLevels decodes the mask
 * and caches how many levels it found, which hasSavedState then tests. startEvent and resumeEvent
 * switch the shared screen state to a game and reset or resume it.
 */
package com.renrolia.winterwackygames;

import app.core.storage.RecordStorage;
import app.core.storage.RecordStorageException;

// Persistence of the tournament and difficulty state
public class TournamentStore {

	/**
	 * Set by saveNewTournament and by hasSavedState when fewer than four levels are unlocked;
	 * resetDifficulty and resetTrial clear it.
	 */
	public static boolean stateReady = false;

    // bit flags: 1, 2, 4, 8, 16
    private final static byte[] levelMasks = {1, 2, 4, 8, 16};
    /**
     * Count of mask bits found by the last successful readUnlockedLevels; hasSavedState reads it
     * just after refreshing it.
     */
    private static byte unlockedLevels;

    ////utils-persistance///////////////
    public static void saveNewTournament(byte difficulty) {
		stateReady = true;
		// hasSavedState also creates the store and fills an empty one. When it reports a save,
		// ensureStateFile deletes the store, so the open below finds no records and takes the add
		// branch.
		if(hasSavedState()) {
			ensureStateFile();
		}
		try{
			RecordStorage recordStore = RecordStorage.open("tournament_state", true);
			if(recordStore.getRecordCount() == 0) { // no habia record store
				recordStore.addRecord(new byte[]{difficulty}, 0, 1); // 1 campo representando el progreso
				recordStore.addRecord(new byte[]{30}, 0, 1);  // 2 campo representando el save.
			} else {
				recordStore.setRecord(1, new byte[]{difficulty}, 0, 1); // 1 campo representando el progreso
				recordStore.setRecord(2, new byte[]{30}, 0, 1);  // 2 campo representando el save.
			}
			recordStore.close();
		}catch(Exception e){
		}
    }

    public static boolean hasSavedState(){
		boolean saved = true;
		RecordStorage recordStore;
		try{
			recordStore = RecordStorage.open("tournament_state", true);
			readUnlockedLevels();
		}catch(Exception e){
			System.out.println("Error al obtener isSaved");
			return false;
		}
		// With the default mask 30 (bits 1 to 4 set) the count is 4, so a fresh store reports no
		// save. A mask with three or fewer of the five low bits set reports one.
		if(unlockedLevels < 4){
			stateReady = true;
		}else {
			saved = false;
		}
		try{
			recordStore.close();
		}catch(Exception e){
			System.out.println("Error al obtener isSaved");
		}
		return saved;
	}

    public static void ensureStateFile() {
        try {
            // A new store with mask -1 is written only when delete throws, as for a store that
            // does not exist. After a successful delete no store remains until the next open with
            // create set.
            RecordStorage.delete("tournament_state");
        } catch (Exception e) {
            //something broke, or not found, let's make a new recordstore.
            try {
                RecordStorage recordStore = RecordStorage.open("tournament_state", true);//creo el recordstore si no existe
                recordStore.addRecord(new byte[]{1}, 0, 1);  // 1 campo representando el progreso
                recordStore.addRecord(new byte[]{-1}, 0, 1);  // 2 campo representando el save.
                recordStore.close();
            } catch (RecordStorageException ex) {
                ex.printStackTrace();
            }
        }
	}

    //guarda en el recordstore el valor de unlocked levels (1,2,4,8,16), leyendo el anterior valor de unlocked levels
    public static void toggleLevelBit(byte level) {
        try {
            RecordStorage recordStore = RecordStorage.open("tournament_state", false);
            byte[] record = recordStore.getRecord(2);
            // XOR flips the bit, so two calls with the same level restore the mask: level 1 on 30
            // gives 28, then 30 again. A level outside 0 to 4 throws and the exception is
            // swallowed.
            record[0] = (byte)(record[0] ^ levelMasks[level]);
            recordStore.setRecord(2, record, 0, 1);
            recordStore.close();
        } catch (Exception e) {
		}
    }

    public static void startEvent(byte level) {
        // Game ids map to screen states as 1→4, 2→2, 3→3 and 4→5; resumeEvent uses the same
        // mapping.
        switch(level){
            case 3:
                GameLoop.screenState =3;
                ScreenAssets.clearAllImages();
                SkiRaceScreen.reset();
				break;
            case 2:
                GameLoop.screenState =2;
                ScreenAssets.clearAllImages();
                MiniGame.reset();
				break;
            case 4:
                GameLoop.screenState =5;
                ScreenAssets.clearAllImages();
                PowerMeterGame.reset();
				break;
            case 1:
                GameLoop.screenState = 4;
                ScreenAssets.clearAllImages();
                // Clearing inited makes WinterGame.render run initRace on its next frame.
                WinterGame.inited = false;
				break;
            default:
                break;
        }
    }

    ////bit-magic//////////////
    public static byte[] readUnlockedLevels() {
        byte[] levels;
        try {
            RecordStorage recordStore = RecordStorage.open("tournament_state", false);
			//autorelleno por si se ha roto
			if(recordStore.getRecordCount() == 0) { // no se encontro nada
                recordStore.addRecord(new byte[]{1}, 0, 1);  // 1 campo representando el progreso
                recordStore.addRecord(new byte[]{30}, 0, 1);  // 2 campo representando el save.
            }
            byte mask = recordStore.getRecord(2)[0]; //obtenemos el numero e inicializamos el array del tamaño

            // countBits is only called for non-negative masks, because shifting a negative byte
            // right keeps it negative and its loop would not end. A negative mask such as -1
            // instead gets room for all five levels and sends the menu back to state 1.
            if(mask > -1){
				levels = new byte[countBits(mask)];
            }else{
				levels = new byte[5];
				MenuScreens.state = 1;
			}
			int i = 0;
            // Fills levels in ascending order with the indices of the set bits; mask 28 gives {2,
            // 3, 4}, and i ends at 3.
            if ((mask & levelMasks[0]) != 0)levels[i++] = 0;
            if ((mask & levelMasks[1]) != 0)levels[i++] = 1;
            if ((mask & levelMasks[2]) != 0)levels[i++] = 2;
            if ((mask & levelMasks[3]) != 0)levels[i++] = 3;
            if ((mask & levelMasks[4]) != 0)levels[i++] = 4;
			unlockedLevels = (byte) i;
			recordStore.close();
        } catch (Exception e) {
			// On failure callers get five zero entries, and unlockedLevels keeps its previous
			// value.
			levels = new byte[5];
			MenuScreens.state = 1;
			System.out.println("ERROR obteniendo niveles: ");
        }
        return levels;
    }

    public static byte readTournamentDifficulty() {
        byte progress = 0;
        try {
            RecordStorage recordStore = RecordStorage.open("tournament_state", false);
            // Stays 0 when opening the store or reading record 1 throws.
            progress = recordStore.getRecord(1)[0];
			recordStore.close();
        } catch (Exception e) {
        }
        return progress;
    }

    private static int countBits(byte value) {
        int i = 0;
        // Adds the lowest bit, then shifts until no bits remain; 28 counts 3.
        while (value != 0) {
            i += value & 1;
            value >>= 1;
        }
        return i;
    }

    public static void initDifficultyState() {
        try {
            RecordStorage recordStore = RecordStorage.open("difficulty_state", true);
            //si no existia previamente inicializo.
            if(recordStore.getRecordCount() == 0) {
                recordStore.addRecord(new byte[]{1}, 0, 1); //inicializo el campo en 1.
            }
            recordStore.close();
        } catch (Exception e) {}
	}

    public static void resetDifficulty() {
        stateReady = false;
        try {
            RecordStorage recordStore = RecordStorage.open("difficulty_state", true);
			// Assumes record 1 exists, as initDifficultyState creates it.
			recordStore.setRecord(1, new byte[]{1}, 0, 1);
            recordStore.close();
            System.out.println("RESETEO DE DIFICULTAR");
        } catch (Exception e) {
			System.out.println("ERROR AL RESET DIFICULTAD");
        }
    }

    public static int readDifficulty() {
        byte difficulty = -1;
        try {
            // Returns -1 if opening the store or reading record 1 throws.
            RecordStorage recordStore = RecordStorage.open("difficulty_state", true);
            difficulty = recordStore.getRecord(1)[0];
            recordStore.close();
        } catch (Exception e) {
        }
        return difficulty;
    }

    public static void resumeEvent(byte level){
        // Calls each game's resume method instead of its reset, so the game carries on from where
        // it stopped; ids outside 1 to 4 change nothing.
        switch(level){
            case 4:
                GameLoop.screenState =5;
                ScreenAssets.clearAllImages();
                PowerMeterGame.resume();
                break;
            case 1:
                GameLoop.screenState =4;
                ScreenAssets.clearAllImages();
				WinterGame.resumeGame();
                break;
			case 2:
                GameLoop.screenState =2;
                ScreenAssets.clearAllImages();
                MiniGame.resumeTimer();
				break;
			case 3:
                GameLoop.screenState =3;
                ScreenAssets.clearAllImages();
                SkiRaceScreen.resumeGame();
				break;
            default:
                break;
        }
    }

	public static void resetTrial() {
        MenuScreens.state = 1;
		stateReady = false;
        try {
			RecordStorage recordStore = RecordStorage.open("tournament_state", false);
			// Puts the mask back to 30 and rereads it, so unlockedLevels is refreshed to 4.
			recordStore.setRecord(2, new byte[]{30}, 0, 1);  // 2 campo representando el save.
			recordStore.close();
			readUnlockedLevels();
			System.out.println("RESETEADO TRIAL");
        } catch (Exception e) {
            System.out.println("ERROR AL RESET TRIAL");
        }
    }

    public static void saveDifficulty(byte difficulty) {
        try {
            // Opens without create, so the store must already exist, as initDifficultyState
            // ensures; any exception is only printed.
            RecordStorage recordStore = RecordStorage.open("difficulty_state", false);
			recordStore.setRecord(1, new byte[]{difficulty}, 0, 1);
            recordStore.close();
            System.out.println("A\u00f1adida la dificultad: " + difficulty);
        } catch (Exception e) {
			System.out.println("Set Difficulty Error");
        }
    }

}
