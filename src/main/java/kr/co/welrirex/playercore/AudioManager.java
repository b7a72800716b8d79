/*
 * Plays sounds through MediaPlayer objects kept in two static registries: mPlayingAudio for
 * anonymous clips started by path, and mAudioObjectList for clips keyed by a caller id, whose
 * play, pause, resume and stop are reported through CoreLib callbacks. Completion listeners
 * release finished players and drop them from their registry. saveAllAudio records each player's
 * playing state and pauses it, and loadAllAudio restarts only those that were playing, so the two
 * work as a pair. Recording uses one static MediaRecorder guarded by isRecording and writes to
 * external storage, where playRecorded plays the file back under an id.
 */
package kr.co.welrirex.playercore;

import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Environment;

import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Vector;

public class AudioManager {
	/**
	 * Appended straight after the caller's filename, with no separator.
	 */
	static String RECORD_FILE = "record.3gp";
	/**
	 * Path clips; each entry is added only once playback has started.
	 */
	static Vector<AudioObject> mPlayingAudio = new Vector<AudioObject>();	
	/**
	 * At most one clip per id; a new playAudio with the same id stops and replaces the old one.
	 */
	static HashMap<Integer, AudioObject> mAudioObjectList = new HashMap<Integer, AudioObject>();
	static MediaRecorder recorder;
	/**
	 * True from a successful recorder start until endRecord.
	 */
	static boolean isRecording = false;

	public static void playAudio(String strAudio, float timeOffset ){
		final MAudioMediaPlayer audioPlayer = new MAudioMediaPlayer();
		try
		{
			// The id is the player's own hash, which lets its completion listener find its entry.
			audioPlayer.setId(audioPlayer.hashCode());
			audioPlayer.setDataSource( strAudio );
			audioPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				
				@Override
				public void onCompletion(MediaPlayer mp) {
					if( mp instanceof MAudioMediaPlayer){
						final MAudioMediaPlayer audioPlayer = (MAudioMediaPlayer)mp;
						// Breaking right after remove keeps the Vector's iterator from being used
						// after the change.
						for (final AudioObject audioObject : mPlayingAudio) {
							if( audioObject.player.getId() == audioPlayer.getId()){
								audioObject.player.release();
								mPlayingAudio.remove(audioObject);
								break;
							}
						}
					}
				}
			});
			
			audioPlayer.prepare();
			audioPlayer.start();
			
			if (timeOffset != 0)
				audioPlayer.seekTo((int)(1000 * timeOffset));
			
			final AudioObject audioObject = new AudioObject();
			audioObject.path = strAudio;
			audioObject.player = audioPlayer;
			mPlayingAudio.add( audioObject);
		}
		catch (IllegalArgumentException e)
		{
			audioPlayer.release();
			e.printStackTrace();
		}
		catch (IllegalStateException e)
		{
			// The entry for this call is added only after start succeeds, so only this call's
			// player is released; an earlier entry with the same path plays on.
			audioPlayer.release();
			e.printStackTrace();
		}
		catch (IOException e)
		{
			audioPlayer.release();
			e.printStackTrace();
		}
	}
	
	/**
	 * Path clips are released silently; each id clip is announced as stopped, then released and
	 * removed. The while loop re-reads the values view after each removal and ends when the map is
	 * empty.
	 */
	public static void stopAllAudio() {
		for (final AudioObject audioObject : mPlayingAudio) {
			audioObject.player.release();
		}
		mPlayingAudio.clear();
		Collection<AudioObject> audioList = mAudioObjectList.values();
		while(audioList.size() != 0){			
			AudioObject   value   =   audioList.iterator().next();  
            CoreLib.notifyAudioStopped(value.id);
            value.player.release();
            deleteAudio(value.id);
		}
	}

	/**
	 * Only id clips that were actually playing are announced as paused.
	 */
	public static void pauseAllAudio() {
		for (AudioObject audioObject : mPlayingAudio) {
			if (audioObject.player.isPlaying()) {
				audioObject.player.pause();
			}
		}
		Collection<AudioObject> audioList = mAudioObjectList.values();
		
		for ( AudioObject audioObject : audioList) {
			if (audioObject.player.isPlaying()) {
				audioObject.player.pause();
				CoreLib.notifyAudioPaused(audioObject.id);
			}
		}
	}

	/**
	 * start is called on every player, paused or not, and every id clip is announced as resumed.
	 */
	public static void resumeAllAudio() {
		for (AudioObject audioObject : mPlayingAudio) {
			audioObject.player.start();
		}
		Collection<AudioObject> audioList = mAudioObjectList.values();
		for ( AudioObject audioObject : audioList) {
			audioObject.player.start();   
			CoreLib.notifyAudioResumed(audioObject.id);
		}
	}
	
	/**
	 * The entry is registered and notifyAudioPlayed sent only after every step succeeds; on any
	 * caught failure the new player is released and nothing is registered for this id.
	 */
	public static void playAudio( final int id,  String strAudio, boolean repeat, float timeOffset, boolean isRecordFile, String filename) {
		MAudioMediaPlayer audioPlayer = null;
		try
		{
			AudioObject exist = null;
			if( mAudioObjectList.containsKey(id))
			{
				exist = mAudioObjectList.get(id);
				stopAudio( id );
				mAudioObjectList.remove(id);
			}
			audioPlayer = new MAudioMediaPlayer();
			audioPlayer.setId(id);
			if( isRecordFile ){
				// The text "null" counts as a missing name; the thrown Exception lands in the last
				// catch.
				if(filename != null && !filename.equals("null")){
					audioPlayer.setDataSource( getRecordPath(filename) );
				}
				else
					throw new Exception("NO Record File");
			}
			else{
				audioPlayer.setDataSource( strAudio );
			}
			audioPlayer.setLooping(repeat);
			// A looping player never completes, so this listener only runs for clips played once.
			audioPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						
						@Override
						public void onCompletion(MediaPlayer mp) {
							if( mp instanceof MAudioMediaPlayer){
								final MAudioMediaPlayer audioPlayer = (MAudioMediaPlayer)mp;
								CoreLib.notifyAudioStopped(audioPlayer.getId());
								audioPlayer.release();
								mAudioObjectList.remove(audioPlayer.getId());
							}
						}
					});
			audioPlayer.prepare();
			exist = new AudioObject();
			exist.path = strAudio;
			exist.id = id;
			exist.player = audioPlayer;
			exist.repeat = repeat;
			audioPlayer.start();
			if (timeOffset != 0)
				audioPlayer.seekTo((int)(1000 * timeOffset));
			// Volume comes from CoreLib per id and is applied to both channels after start.
			float vol = CoreLib.getAudioVolume( id );	
			audioPlayer.setVolume(vol, vol);	
			mAudioObjectList.put(id, exist);
			CoreLib.notifyAudioPlayed( id );
		}
		catch (IllegalArgumentException e)
		{
			if (audioPlayer != null) audioPlayer.release();
			e.printStackTrace();
		}
		catch (IllegalStateException e)
		{
			if (audioPlayer != null) audioPlayer.release();
			deleteAudio( id );
			e.printStackTrace();
		}
		catch (IOException e)
		{
			if (audioPlayer != null) audioPlayer.release();
			e.printStackTrace();
		}
		catch (Exception e)
		{
			if (audioPlayer != null) audioPlayer.release();
			e.printStackTrace();
		}
	}
	/**
	 * Searches the values though the map is keyed by id; the break is needed because deleteAudio
	 * changes the map mid-loop.
	 */
	public static void stopAudio( int id ) {
		Collection<AudioObject> audioList = mAudioObjectList.values();
		for (AudioObject audioObject : audioList) {
			if (audioObject.id == id) {
				audioObject.player.release();
				CoreLib.notifyAudioStopped(id);
				deleteAudio(id);
				break;
			}
		}
	}

	/**
	 * Nothing is sent for an unknown id or a clip that is not playing.
	 */
	public static void pauseAudio( int id ) {
		Collection<AudioObject> audioList = mAudioObjectList.values();
		for (AudioObject audioObject : audioList) {
			if ((audioObject.id == id) && audioObject.player.isPlaying()) {
				audioObject.player.pause();
				CoreLib.notifyAudioPaused(id);
				break;
			}
		}
	}

	public static void resumeAudio( int id ) {
		Collection<AudioObject> audioList = mAudioObjectList.values();
		for (AudioObject audioObject : audioList) {
			if ((audioObject.id == id)) {
				audioObject.player.start();   
				CoreLib.notifyAudioResumed(id);
				break;
			}
		}
	}
	
	public static void saveAllAudio()
	{
		// One try covers both loops, so an IllegalStateException from any player ends the pass and
		// the rest stay unpaused.
		try
		{
			for ( AudioObject audioObject : mPlayingAudio ) {
				audioObject.isPlaying = audioObject.player.isPlaying();
				if( audioObject.player.isPlaying() ){
					audioObject.player.pause();
				}
			}
			
			Collection<AudioObject> audioList = mAudioObjectList.values();
			for ( AudioObject audioObject : audioList) {
				audioObject.isPlaying = audioObject.player.isPlaying();
				if( audioObject.player.isPlaying() ){
					audioObject.player.pause();
				}
			}
		}
		catch ( IllegalStateException e)
		{
			e.printStackTrace();
		}
	}
	
	public static void loadAllAudio()
	{
		try
		{
			for ( AudioObject audioObject : mPlayingAudio ) {
				if( audioObject.isPlaying )
					audioObject.player.start();
			}
			
			Collection<AudioObject> audioList = mAudioObjectList.values();
			for ( AudioObject audioObject : audioList) {
				if( audioObject.isPlaying )
					audioObject.player.start();
			}
		}
		catch ( IllegalStateException e)
		{
			e.printStackTrace();
		}
	}
	
	public static void startRecord( String filename ){
		try{
			// A call while already recording is ignored; after a failure isRecording stays false.
			if( !isRecording ){
				recorder = new MediaRecorder();
				recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
				recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
				recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
				recorder.setOutputFile(getRecordPath(filename));
				recorder.prepare();
				recorder.start();   // Recording is now started
				isRecording = true;
			}
		}
		catch (IllegalStateException e)
		{
			recorder.release();
			e.printStackTrace();
		}
		catch (IOException e)
		{
			recorder.release();
			e.printStackTrace();
		}
	}
	
	private static String getRecordPath( String filename ){
		// Example: filename "take1" gives the external storage directory plus "/take1record.3gp".
		return Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+ filename + RECORD_FILE;
	}
	
	public static void endRecord(){
		// Does nothing when no recording is running.
		if( isRecording ){
			recorder.stop();
			recorder.reset();   // You can reuse the object by going back to setAudioSource() step
			recorder.release(); // Now the object cannot be reused
			isRecording = false;
		}
	}
	
	public static void playRecorded( final int id, boolean repeat, String filename ){
		// The entry's path is null and playback starts at 0.
		playAudio( id, null, repeat, 0, true, filename);
	}
	
	/**
	 * Removes only the first path clip with this path, without releasing its player.
	 */
	public static void deleteAudio( String strAudio )
	{
		for( AudioObject audio : mPlayingAudio){
			if( audio.path.contentEquals(strAudio)){
				mPlayingAudio.remove( audio );
				break;
			}
		}
	}
	
	/**
	 * Removes without releasing or notifying; callers release the player first.
	 */
	public static void deleteAudio( int id )
	{
		if(mAudioObjectList.containsKey(id)){
			mAudioObjectList.remove(id);
		}
	}
	
	/**
	 * Position in milliseconds; an unknown id also returns 0, the same as a clip at its start.
	 */
	public static int currentTime( int id )
	{
		Collection<AudioObject> audioList = mAudioObjectList.values();
		for ( AudioObject audioObject : audioList) {
			if (audioObject.id == id) {
				return audioObject.player.getCurrentPosition();
			}
		}
		return 0;
	}
	
	/**
	 * Only id clips are affected; path clips keep their volume.
	 */
	public static void setVolume ( int id,  float val ){
		Collection<AudioObject> audioList = mAudioObjectList.values();
		for ( AudioObject audioObject : audioList) {
			if (audioObject.id == id) {
				audioObject.player.setVolume(val, val);	
				break;
			}
		}
	}
	
	public static void setAllVolume( float val )
	{
		Collection<AudioObject> audioList = mAudioObjectList.values();
		for ( AudioObject audioObject : audioList) {
			audioObject.player.setVolume(val, val);
		}
	}
	
	public static float curRecordVolume( )
	{
		if( isRecording && recorder != null ){
			int value = recorder.getMaxAmplitude();
			// Example: an amplitude of 16384 gives about 0.5; without a running recording the
			// result is 0.
			return (float)value / 32767;   // normalize the amplitude to 0..1
		}
		return 0;
	}
}
