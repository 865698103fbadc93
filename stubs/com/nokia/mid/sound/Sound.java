/*
 * Stand-in for Nokia's com.nokia.mid.sound.Sound, which no registry serves. The phone's speaker
 * is a device: this plain stand-in lets the game's code run and plays nothing.
 */
package com.nokia.mid.sound;

public class Sound {

	public static final int FORMAT_TONE = 1;

	/**
	 * The data is ignored here, whereas Nokia's Sound keeps it to play.
	 */
	public Sound(byte[] data, int type) {
	}

	public void play(int loop) {
	}

	public void stop() {
	}
}
