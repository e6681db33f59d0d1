package com.samsung.ssm.common;

import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

/**
 * Wraps a streaming AudioTrack. Playback does not start until a write would pass getMinBufferSize
 * bytes, so the track has data queued before play() is called and no write waits on a full
 * buffer that is not playing.
 */
public class AudioDevice {
    private AudioTrack audioTrack = null;
    private int bytesWritten = 0;
    private int bufferSize = 0;
    private boolean playing = false;

    /**
     *    constructor.
     */
    public AudioDevice() {
    }

    /**
     *    constructor.
     */
    public AudioDevice(int rate, int channel, int audioFormat) {
        this.initialize(rate, channel, audioFormat);
    }

    /**
     *    stop audio device.
     */
    public void stop() {
        Log.d("AudioDevice","[stop] Audio Stopping..");

        if(audioTrack != null) {
            audioTrack.flush();
            audioTrack.stop();
            audioTrack.release();
            audioTrack = null;

            // Cleared so that after a new initialize() the next writes fill a buffer again before
            // play() is called.
            bytesWritten = 0;
            bufferSize = 0;
            playing = false;
        }

        Log.d("AudioDevice","[stop] Audio Stopped");
    }

    /**
     *    initialize audio device.
     */    
    public void initialize(int rate, int channel, int audioFormat) {
        // This minimum size is also the byte count that write() fills before calling play().
        bufferSize = AudioTrack.getMinBufferSize(rate, channel, audioFormat);

        audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, rate, channel, audioFormat, bufferSize, AudioTrack.MODE_STREAM);
    }

    /**
     *    write audio data.
     */
    public void write(byte[] audioData) {
        // On an instance built with the no-argument constructor, audioTrack is null until
        // initialize() runs, so the exception is caught and logged here.
        try {
            if(audioData == null) {
                Log.e("AudioDevice", "[write] audioData is null. return.");
                return;
            }

            // manage play state by bufSize: start playing before a write that the buffer cannot hold
            if (playing == false && bytesWritten + audioData.length > bufferSize) {
                playing = true;
                audioTrack.play();
            }
            
            int bufferInBytes = audioData.length;
            int write_bytes = audioTrack.write(audioData, 0, bufferInBytes);
            
            // A short count or a negative error code both log the difference as lost bytes.
            if (write_bytes != bufferInBytes) {
                Log.w("AudioDevice", "[write] Loss Bytes = " + (bufferInBytes - write_bytes));
            }
            
            // Only positive counts advance bytesWritten. Error codes are negative and are only
            // logged.
            if (write_bytes > 0) {
                bytesWritten += write_bytes;
            } else {
                switch(write_bytes) {
                case AudioTrack.ERROR_BAD_VALUE :
                    Log.e("AudioDevice", "[write] Error : AudioTrack.ERROR_BAD_VALUE");
                    break;
                case AudioTrack.ERROR_INVALID_OPERATION :
                    Log.e("AudioDevice", "[write] Error : AudioTrack.ERROR_INVALID_OPERATION");
                    break;
                default :
                    Log.e("AudioDevice", "[write] Error : " + write_bytes);
                    break;
                }
            }
        }
        catch(Exception e) {
            Log.e("AudioDevice", "[write] Exception");
            Log.e("AudioDevice", Log.getStackTraceString(e));
        }
    }
}
