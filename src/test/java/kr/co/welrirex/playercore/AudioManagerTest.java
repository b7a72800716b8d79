/*
 * Tests AudioManager both directly and as the core drives it. The core queues
 * AudioPlayerOperations in ShadowCoreLib, frame() runs one update that carries them out, and the
 * shadow records each call back to the core as text such as "notifyAudioPlayed(7)". Two groups of
 * players are checked: unnamed path players in mPlayingAudio, and players keyed by id in
 * mAudioObjectList. Only id-keyed players produce notices in these tests.
 */
package kr.co.welrirex.playercore;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Environment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;

public class AudioManagerTest extends PlayerTestBase {
	static String media(String path) {
		// ShadowMediaPlayer can prepare a source only after media info is registered; here that is
		// 5000 ms long with no preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(5000, 0));
		return path;
	}

	static AudioPlayerOperation op(int type, int id, String path, boolean repeat) {
		AudioPlayerOperation op = new AudioPlayerOperation();
		op.type = type;
		op.id = id;
		op.path = path;
		op.repeat = repeat;
		return op;
	}

	/** Queues the operations in the core, runs a frame, and gives the audio notices the core got. */
	List<String> run(AudioPlayerOperation... ops) {
		// Clearing first means only this batch's notices are returned.
		ShadowCoreLib.calls.clear();
		ShadowCoreLib.audioPlayerOperations.addAll(List.of(ops));
		frame();
		List<String> notices = new ArrayList<String>();
		for (String call : ShadowCoreLib.calls)
			if (call.startsWith("notifyAudio"))
				notices.add(call);
		return notices;
	}

	static MediaPlayer byId(int id) {
		return AudioManager.mAudioObjectList.get(id).player;
	}

	@Test
	public void coreAudioOperationsReachThePlayer() throws Exception {
		start();
		String a = media(folder + "/a.mp3"), b = media(folder + "/b.mp3");
		ShadowCoreLib.audioVolumes.put(7, 0.5f);
		// Only the id-keyed play is noticed, not the path play. The 0.5 volume preset in the
		// shadow for id 7 is applied to that player.
		assertEquals(List.of("notifyAudioPlayed(7)"), run(op(AudioPlayerOperation.TypePlay, 0, a, false), op(AudioPlayerOperation.TypePlayById, 7, b, true)));
		MediaPlayer path = AudioManager.mPlayingAudio.get(0).player;
		assertTrue(path.isPlaying());
		assertTrue(byId(7).isPlaying());
		assertTrue(byId(7).isLooping());
		assertEquals(0.5f, shadowOf(byId(7)).getLeftVolume(), 0);

		run(op(AudioPlayerOperation.TypePauseById, 7, null, false));
		assertFalse(byId(7).isPlaying());
		run(op(AudioPlayerOperation.TypeResumeById, 7, null, false));
		assertTrue(byId(7).isPlaying());
		// PauseAll pauses the path player too, but only id 7 is noticed.
		assertEquals(List.of("notifyAudioPaused(7)"), run(op(AudioPlayerOperation.TypePauseAll, 0, null, false)));
		assertFalse(path.isPlaying());
		assertEquals(List.of("notifyAudioResumed(7)"), run(op(AudioPlayerOperation.TypeResumeAll, 0, null, false)));
		assertTrue(path.isPlaying());

		AudioManager.setVolume(7, 0.2f);
		assertEquals(0.2f, shadowOf(byId(7)).getLeftVolume(), 0);
		assertEquals(byId(7).getCurrentPosition(), AudioManager.currentTime(7));
		// An unknown id reads as 0.
		assertEquals(0, AudioManager.currentTime(99));

		assertEquals(List.of("notifyAudioStopped(7)"), run(op(AudioPlayerOperation.TypeStopById, 7, null, false)));
		assertFalse(AudioManager.mAudioObjectList.containsKey(7));
		run(op(AudioPlayerOperation.TypeStopAll, 0, null, false));
		assertTrue(AudioManager.mPlayingAudio.isEmpty());

		// record, then play the recording
		String recordPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/memorecord.3gp";
		run(op(AudioPlayerOperation.TypeStartRecord, 0, "memo", false));
		assertEquals(recordPath, shadowOf(AudioManager.recorder).getOutputPath());
		assertTrue(AudioManager.isRecording);
		run(op(AudioPlayerOperation.TypeEndRecord, 0, null, false));
		assertFalse(AudioManager.isRecording);
		// The finished recording must be registered as media before the shadow player can prepare
		// it.
		media(recordPath);
		// TypePlayRecorded finds the same file by the name "memo" and plays it under id 9.
		assertEquals(List.of("notifyAudioPlayed(9)"), run(op(AudioPlayerOperation.TypePlayRecorded, 9, "memo", false)));
		assertTrue(byId(9).isPlaying());
	}

	@Test
	public void aSecondPlayWithTheSameIdReplacesTheFirst() {
		String a = media("/a.mp3"), b = media("/b.mp3");
		AudioManager.playAudio(3, a, false, 0, false, null);
		MediaPlayer first = byId(3);
		ShadowCoreLib.calls.clear();
		AudioManager.playAudio(3, b, false, 0, false, null);
		// The first player is released before the second starts, with the notices in the order
		// stopped, then played.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
		assertEquals(List.of("notifyAudioStopped(3)", "notifyAudioPlayed(3)"), ShadowCoreLib.calls);
		assertEquals(b, AudioManager.mAudioObjectList.get(3).path);
	}

	@Test
	public void noRecordFileMeansNothingPlays() {
		// No recording exists under either name, so neither call creates a player or sends a
		// notice.
		AudioManager.playAudio(4, null, false, 0, true, "null");
		AudioManager.playRecorded(5, false, null);
		assertTrue(AudioManager.mAudioObjectList.isEmpty());
		assertFalse(ShadowCoreLib.called("notifyAudioPlayed"));
	}

	@Test
	public void completionRemovesThePlayer() {
		AudioManager.playAudio(media("/a.mp3"), 0);
		AudioManager.playAudio(6, media("/b.mp3"), false, 0, false, null);
		// Simulates each player reaching its end.
		shadowOf(AudioManager.mPlayingAudio.get(0).player).invokeCompletionListener();
		shadowOf(byId(6)).invokeCompletionListener();
		assertTrue(AudioManager.mPlayingAudio.isEmpty());
		assertTrue(AudioManager.mAudioObjectList.isEmpty());
		// Completion removes both kinds of player, and the id-keyed one is noticed as stopped.
		assertTrue(ShadowCoreLib.calls.contains("notifyAudioStopped(6)"));
	}

	@Test
	public void stopAllEmptiesBothGroupsAndTellsTheCore() {
		AudioManager.playAudio(media("/a.mp3"), 0);
		AudioManager.playAudio(1, media("/b.mp3"), false, 0, false, null);
		AudioManager.playAudio(2, media("/c.mp3"), false, 0, false, null);
		ShadowCoreLib.calls.clear();
		AudioManager.stopAllAudio();
		assertTrue(AudioManager.mPlayingAudio.isEmpty());
		assertTrue(AudioManager.mAudioObjectList.isEmpty());
		assertTrue(ShadowCoreLib.calls.containsAll(List.of("notifyAudioStopped(1)", "notifyAudioStopped(2)")));
	}

	@Test
	public void loadRestartsOnlyWhatWasPlaying() {
		AudioManager.playAudio(media("/a.mp3"), 0);
		AudioManager.playAudio(1, media("/b.mp3"), false, 0, false, null);
		AudioManager.playAudio(2, media("/c.mp3"), false, 0, false, null);
		// Paused before the save, id 2 is left paused by loadAllAudio, while id 1 and the path
		// player restart.
		AudioManager.pauseAudio(2);
		AudioManager.saveAllAudio();
		assertFalse(AudioManager.mPlayingAudio.get(0).player.isPlaying());
		assertFalse(byId(1).isPlaying());
		AudioManager.loadAllAudio();
		assertTrue(AudioManager.mPlayingAudio.get(0).player.isPlaying());
		assertTrue(byId(1).isPlaying());
		assertFalse(byId(2).isPlaying());
	}

	/** The device's part: the microphone or the storage cannot be had. */
	@Implements(MediaRecorder.class)
	public static class BusyRecorder extends ShadowMediaRecorder {
		@Implementation
		@Override
		protected void prepare() {
			// Makes MediaRecorder.prepare fail, as when the microphone or storage cannot be had.
			throw new IllegalStateException("busy");
		}
	}

	@Test
	@Config(shadows = BusyRecorder.class)
	public void aRecordingThatCannotStartLeavesNothingOpen() {
		AudioManager.startRecord("memo");
		assertFalse(AudioManager.isRecording);
		// A failed start must release the recorder and leave isRecording false; the endRecord that
		// follows must not throw.
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(AudioManager.recorder).getState());
		AudioManager.endRecord();
	}

	@Test
	public void recordLevelIsNormalised() {
		// While not recording, the level is 0.
		assertEquals(0, AudioManager.curRecordVolume(), 0);
		AudioManager.recorder = new MediaRecorder() {
			@Override
			public int getMaxAmplitude() {
				return 32767 / 4;
			}
		};
		AudioManager.isRecording = true;
		// 32767 / 4 = 8191, and 8191 / 32767 is about 0.24998, within 0.001 of 0.25.
		assertEquals(0.25f, AudioManager.curRecordVolume(), 0.001);
	}
}
