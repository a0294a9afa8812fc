/*
 * Writes queued PCM chunks to .wav files, draining the queue it is given. The three
 * generateWAVFile overloads differ in where the file goes and how the header is handled. The
 * one-argument form names the file by the current millisecond and writes a header from the summed
 * lengths at 8000 Hz. The two-argument form writes raw chunks only, and the three-argument form,
 * used by ExtAudioRecorder, overwrites one fixed file with the header written first.
 * writeHeaderToFile and writeToFile do the byte-level writing.
 */
package com.callator.base.wakeup.util;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Date;
import java.util.Queue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FileUtil {

	public static String BASE_DIRECOTRY = "/sdcard/VoiceAssistant/";
	public static String OGG_BASE = "/sdcard/aap/";
	private static int mUploadFailedTime = 0;
	private static int channel = 1;
	private static int bitPerSample = 16;
	/**
	 * Header rate for the one-argument overload only; the three-argument form takes its rate as a
	 * parameter.
	 */
	private static int sampleRate = 8000;
	private static ExecutorService mPool = Executors
			.newFixedThreadPool(2);
	
	public static String generateWAVFile(Queue<byte[]> queue) throws IOException {
		File directory = new File(BASE_DIRECOTRY);
		if(!directory.exists()){
			directory.mkdir();
		}
		// Named by milliseconds since the epoch, so two calls within one millisecond get the same
		// name and write to the same file.
		String fileName = BASE_DIRECOTRY + new Date().getTime() + ".wav";
		File file = new File(fileName);
		RandomAccessFile randomAccessWriter = new RandomAccessFile(file, "rw");
		int total = 0;
		byte[] temBuffer;
		while (true) {
			if ((temBuffer = queue.poll()) == null) {
				// Written once the queue is empty, when total holds the summed chunk lengths.
				writeHeaderToFile(randomAccessWriter, total,sampleRate);
				break;
			} else {
				int l = temBuffer.length;
				writeToFile(randomAccessWriter, temBuffer, temBuffer.length);
				total += l;
			}
		}
		randomAccessWriter.close();
		return fileName;
	}
	
	public static String generateWAVFile(Queue<byte[]> queue, int totalLength) throws IOException {
		File directory = new File(BASE_DIRECOTRY);
		if(!directory.exists()){
			directory.mkdir();
		}
		String fileName = BASE_DIRECOTRY + new Date().getTime() + ".wav";
		File file = new File(fileName);
		RandomAccessFile randomAccessWriter = new RandomAccessFile(file, "rw");
		byte[] temBuffer;
		while (true) {
			if ((temBuffer = queue.poll()) == null) {
				break;
			} else {
				writeToFile(randomAccessWriter, temBuffer, temBuffer.length);
			}
		}
		randomAccessWriter.close();
		return fileName;
	}
	
	
	public static void generateWAVFile(Queue<byte[]> queue, int totalLength, int smrate) throws IOException {
		File file = new File("/data/data/com.almefen.assistant.main/WakeupFile.wav");
		// RandomAccessFile in rw mode does not truncate, so an existing file is deleted first;
		// otherwise a longer earlier recording would leave its tail bytes past the new data.
		if(file.exists()){
			file.delete();
		}else{
			File tem = file.getParentFile();
			if(!tem.exists()){
				tem.mkdirs();
			}
		}
		
		RandomAccessFile randomAccessWriter = new RandomAccessFile(file, "rw");
		byte[] temBuffer;
		// The header goes first, using the caller's totalLength, and is not rewritten, so
		// totalLength must equal the sum of the chunk lengths for the header sizes to match the
		// data.
		writeHeaderToFile(randomAccessWriter, totalLength,smrate);
		while (true) {
			if ((temBuffer = queue.poll()) == null) {
				break;
			} else {
				writeToFile(randomAccessWriter, temBuffer, temBuffer.length);
			}
		}
		randomAccessWriter.close();
		return ;
	}
	
	// 44-byte PCM WAV header at the start of the file
	public static void writeHeaderToFile(RandomAccessFile randomAccessWriter,
			int total,int rate) throws IOException {
		// RandomAccessFile writes integers big-endian while WAV fields are little-endian, hence
		// every reverseBytes. For total 32000 at rate 16000: the RIFF size is 32036, the byte rate
		// is 16000*16*1/8 = 32000, and the block align is 2.
		randomAccessWriter.seek(0);
		randomAccessWriter.writeBytes("RIFF");
		randomAccessWriter.writeInt(Integer.reverseBytes(36 + total));
		randomAccessWriter.writeBytes("WAVE");
		randomAccessWriter.writeBytes("fmt ");
		randomAccessWriter.writeInt(Integer.reverseBytes(16));
		randomAccessWriter.writeShort(Short.reverseBytes((short) 1));
		randomAccessWriter.writeShort(Short.reverseBytes((short) channel));
		randomAccessWriter.writeInt(Integer.reverseBytes(rate));
		randomAccessWriter.writeInt(Integer.reverseBytes(rate * bitPerSample * channel / 8));
		randomAccessWriter.writeShort(Short.reverseBytes((short) (channel * bitPerSample / 8)));
		randomAccessWriter.writeShort(Short.reverseBytes((short) (bitPerSample)));
		randomAccessWriter.writeBytes("data");
		randomAccessWriter.writeInt(Integer.reverseBytes(total));
		
	}

	/**
	 * Writes bufferReadResult bytes from the start of buffer at the current file pointer, which
	 * then advances past them.
	 */
	public static void writeToFile(RandomAccessFile randomAccessWriter,
			byte[] buffer, int bufferReadResult) throws IOException {
		randomAccessWriter.write(buffer, 0, bufferReadResult);
	}
}
