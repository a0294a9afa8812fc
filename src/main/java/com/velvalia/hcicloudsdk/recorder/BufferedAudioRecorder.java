/*
 * Wraps another recorder with a growable ring buffer. A background ReaderThread pulls fixed-size
 * chunks from the wrapped recorder and appends them, while read hands out bytes already captured.
 * The call order is initRecorder (allocates the buffer and gets the chunk size), then
 * startRecorder (starts the device and the thread), then repeated read, then stopRecorder or
 * releaseRecorder. readPos and writePos index the shared array, and equal positions mean empty.
 * The array grows rather than overwrite unread bytes. Both threads reach the positions through the
 * synchronized readOrWriteBuffer.
 */
package com.velvalia.hcicloudsdk.recorder;

import com.velvalia.hcicloudsdk.common.utils.CloudAssert;
import com.velvalia.hcicloudsdk.common.utils.CloudLog;

import java.util.Arrays;

/**
 * 快速录音，用ReaderThread线程缓存AudioRecord的方式加快读取速度
 * log tag "BufferedAudioRecorder"
 */
public class BufferedAudioRecorder  implements AudioRecorderInterface
{
	/**
	 * Used both as the initial capacity and as the step each growth adds.
	 */
	private final static int INT_INC_SIZE = 512000;//缓存动态增加量
	
	private byte[] buffer = null;
	/**
	 * Index of the next unread byte. When it equals writePos, nothing is unread.
	 */
	private int readPos = 0;
	private int writePos = 0;
	
	/**
	 * Chunk size reported by the wrapped recorder. ReaderThread reads this many bytes per call.
	 */
	private int minLoadDataSize = 0;
	
	private AudioRecorderInterface audioRecorder = null;

	private ReaderThread readerThread = null;
	
	//从底层录音机读取数据时,是否发生错误
	private volatile boolean errorOccurred = false;
	/**
	 * 构造函数
	 * @param recorder
	 * 		  本地的AudioRecord
	 */
	public BufferedAudioRecorder (AudioRecorderInterface recorder)
	{
		if(recorder == null)
		{
			throw new NullPointerException("本地AudioRecorder为空");
		}
		
		this.audioRecorder = recorder;
	}
	
	/**
	 * 对外初始化接口
	 * @param sAudioInfo
	 * 		  录音参数
	 * @return int 底层录音机返回的最小读取数据长度
	 */
	@Override
	public int initRecorder(String sAudioInfo) {
		CloudLog.i(getTag(), "initRecorder() start");
		CloudLog.v(getTag(), "init revoke " +readPos+" : "+writePos);

		// Each call discards any earlier buffer, starts again with 512000 bytes, and clears both
		// positions and the error flag.
		int size = INT_INC_SIZE;
		buffer = new byte[size];

		minLoadDataSize = audioRecorder.initRecorder(sAudioInfo);
		readPos = 0;
		writePos = 0;
		errorOccurred = false;
		CloudLog.i(getTag(), "initRecorder() stop");
		
		return minLoadDataSize;
	}
	/**
	 *  对外读取接口
	 * @param readBytes
	 *        读取的缓存
	 * @param off
	 *        缓存偏移量
	 * @param len
	 * 		  规定读取的长度
	 * @return int
	 * <ul>
	 * <li> -1 录音发生错误
	 * <li> 0  缓存中没有数据
	 * <li> 无负值  读到数据长度
	 * <ul>
	 */
	@Override
	public int read(byte[] readBytes, int off, int len) {
		// Stays -1 once the thread has flagged an error, so callers see the failure even while
		// buffered bytes remain.
		int readNum = -1;
		
		if(errorOccurred){
			
			//发生错误直接退出
			
		}else{

			readNum = readOrWriteBuffer(readBytes, off, len, 0);

			// Sleeping 50 ms on an empty buffer keeps a polling caller from spinning while the
			// thread fills it.
			if (readNum == 0) {
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		return readNum;
	}
	/**
	 * 数据从缓存中读取的操作
	 * @param dst
	 * 		  读取的缓存
	 * @param off
	 * 		  缓存偏移量
	 * @param len
	 * 		  规定读取的长度
	 * @return int  数据读取的长度
	 */
	public int readFromBuffer(byte[] dst, int off, int len)
	{
		// Returns the smaller of len and the unread count, copying wrapped data in two pieces.
		// Example: capacity 10, readPos 8, writePos 3, len 4 copies bytes 8–9 and then 0–1,
		// leaving readPos at 2.
		int length = len;
		
		if (writePos == readPos)//no data
		{
			length = 0;
		}
		else if (writePos > readPos)
		{
			if (writePos - readPos >= length)
			{
				System.arraycopy(buffer, readPos, dst, off, length);
				readPos = readPos + length;
			}
			else
			{
				System.arraycopy(buffer, readPos, dst, off, writePos - readPos);
				length = writePos - readPos;
				readPos = writePos;
			}
		}
		else
		{
			// Unread data runs from readPos to the end and continues from index 0. readPos wraps
			// to 0 when it lands exactly on the end.
			if (buffer.length - readPos  >= length)
			{
				System.arraycopy(buffer, readPos, dst, off, length);
				readPos = readPos + length;
				if (readPos == (buffer.length) )
				{
					readPos = 0;
				}
			}
			else
			{
				if (buffer.length - readPos + writePos >= length )
				{
					System.arraycopy(buffer, readPos, dst, off, buffer.length - readPos);
					System.arraycopy(buffer, 0, dst, off + buffer.length - readPos, length - (buffer.length - readPos) );
					readPos = length - (buffer.length - readPos);
				}
				else
				{
					System.arraycopy(buffer, readPos, dst, off, buffer.length - readPos);
					System.arraycopy(buffer, 0, dst, off + buffer.length - readPos, writePos);
					length = buffer.length - readPos + writePos ;
					readPos = writePos ;
				}
			}
		}
		return length;
	}
	
	/**
	 * 释放资源
	 */
	@Override
	public void releaseRecorder() {
		CloudLog.i(getTag(), "releaseRecorder() start");
		// join waits for the thread's current write to finish before buffer is set to null. A
		// write after that point would reach the null-buffer branch.
		try {
			if (null != readerThread)
			{
				readerThread.quit();
				readerThread.join();
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		if (null != audioRecorder)
		{
			audioRecorder.releaseRecorder();
		}
		
		buffer = null;
		readPos = 0;
		writePos = 0;
		
		System.gc();
		
		CloudLog.i(getTag(), "releaseRecorder() stop");
	}

	/**
	 * 开始线程启动读取数据
	 */
	@Override
	public void startRecorder() {
		CloudLog.i(getTag(), "startRecorder() start");
		// initRecorder must run first. These checks confirm that the buffer exists and that the
		// chunk size is not negative.
		CloudAssert.assertTrue(getTag(), "mMinLoadDataBufferSize is larger than zero", minLoadDataSize >= 0);
		CloudAssert.assertTrue(getTag(), "voiceBuffer is not null", buffer != null);
		
		audioRecorder.startRecorder();
		
		// The holder hands the thread this same instance, and the thread sets errorOccurred
		// through it.
		readerThread = new ReaderThread(new OwnerHolder(this));
		readerThread.setPriority(Thread.MAX_PRIORITY);
		readerThread.start();
		
		long startTime = System.currentTimeMillis();
		
		CloudLog.i(getTag(), "startRecorder() stop");
	}
	
	/**
	 *  停止录音
	 */
	@Override
	public void stopRecorder() {
		CloudLog.i(getTag(), "stopRecorder() start");
		
		// Unlike releaseRecorder, this does not join, so the thread may still complete one more
		// write after this returns.
		if(readerThread != null)
		{
			readerThread.quit();
		}
		if(audioRecorder != null)
		{
			audioRecorder.stopRecorder();
		}
		CloudLog.i(getTag(), "stopREcorder() stop");
	}

	//返回TAG
	private String getTag() {
		return "BufferedAudioRecorder";
	}
	
	
	//ReaderThread 持有的录音机引用
	static final class OwnerHolder{
		 final BufferedAudioRecorder recorder;
		 OwnerHolder(){
			 recorder = null;
		 }
		 OwnerHolder(BufferedAudioRecorder buffered){
			 recorder = buffered;
		 }
	 }
	/**
	 * 从底层录音机读取数据并写入内部缓存的线程
	 */
	final class ReaderThread extends Thread{
		private 	BufferedAudioRecorder recorder = BufferedAudioRecorder.this;
		private OwnerHolder owner = null;
		private volatile boolean running = true;

		ReaderThread(OwnerHolder holder)
		{
			super();
			owner = holder;
		}
		final void quit(){
			running = false;
		}
		public final void run(){
			// A non-positive chunk size skips the loop, so nothing is ever buffered.
			if( recorder.minLoadDataSize > 0 )
			{
				byte[] data = new byte[recorder.minLoadDataSize];
				while(running)
				{
					Arrays.fill(data,  (byte) 0);
					int number = recorder.audioRecorder.read(data, 0, data.length);
					// A count of zero sleeps 150 ms and retries. A negative count also sets
					// errorOccurred, which makes read return -1, but the loop keeps polling until
					// quit.
					if(number > 0)
					{
						readOrWriteBuffer(data, 0, number, 1);
					}
					else
					{
						if(number < 0){
							CloudLog.e(getTag(), "read form AudioRecord error: " + number);
							//错误退出
							owner.recorder.errorOccurred = true;
						}
						try {
							Thread.sleep(150);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	}
	
	
	
	/**
	 *  向内部缓存中读取或者写入数据
	 * @param buffer
	 *  	  缓存数据
	 * @param off
	 *        数组偏移量
	 * @param len
	 * 		  规定长度
	 * @param flag
	 * 		  读或写的标志
	 * <ul>
	 * <li> flag=0: 表示读,成功则返回读取的数据长度
	 * <li> flag!=0: 表示写,成功则返回写的数据长度
	 * <ul>
	 */
	private synchronized int  readOrWriteBuffer(final byte[] buffer, int off, int len, int flag)
	{
		// Synchronized on this instance so the thread's writes and the caller's reads never
		// interleave their position updates. Writes ignore off and copy from index 0 of the
		// source.
		int result = 0;
		if (this.buffer == null) {
			CloudAssert.assertTrue(getTag(), "voice buffer is not null", false);
		}else{
			if (flag == 0 ) {
				result = readFromBuffer(buffer, off, len);

			}else{
				result = writeToBuffer( buffer, len);
			}
		}
		return result;
	}
	/**
	 * 缓存中写入数据的操作
	 * @param bts
	 * 		  写入的数据
	 * @param len
	 * 		  写入的长度
	 * @return int 写入的长度
	 */
	public int writeToBuffer(final byte[] bts, int len)
	{
		// Unread bytes always start at readPos and end before writePos, possibly wrapping. When
		// new bytes would not fit, the array grows in 512000-byte steps, unread bytes move to
		// index 0, and the write is retried.
		int number = len;
		if ( number > 0 ){
			if (writePos >= readPos)
			{
				if(buffer.length - writePos >= number )
				{
					System.arraycopy(bts, 0, buffer, writePos, number);
					writePos += number;
					if (writePos == buffer.length)
					{
						writePos =0;
					}
				}
				else
				{
					// Example: capacity 512000, writePos 500000, readPos 100000, 20000 bytes puts
					// 12000 bytes at the tail and 8000 at the front, leaving writePos at 8000.
					if (buffer.length  - writePos + readPos >= number)
					{
						System.arraycopy(bts, 0, buffer, writePos, buffer.length - writePos );
						System.arraycopy(bts, buffer.length - writePos , buffer, 0,  number - (buffer.length - writePos));
						writePos =  number - (buffer.length - writePos);
					}
					else
					{
						int varLen = writePos - readPos + number;
						int newSize = buffer.length;
						// The new size ends strictly greater than the unread bytes plus the new
						// ones, so the retried write takes the straight-copy path and cannot fill
						// the array exactly.
						while(newSize <= varLen)
						{
							newSize = newSize + INT_INC_SIZE;
						};
						byte[] bNewBuffer = new byte[newSize];
						System.arraycopy(buffer, readPos, bNewBuffer, 0, writePos - readPos);
						writePos =  writePos - readPos;
						readPos = 0;
						buffer = bNewBuffer;
						bNewBuffer = null;
						System.gc();
						writeToBuffer( bts, number );
					}
				}
			}
			else
			{
				if(readPos - writePos >= number )
				{
					System.arraycopy(bts, 0, buffer, writePos, number);
					writePos += number;
				}
				else
				{
					int varLen = buffer.length - readPos + writePos + number;
					int newSize = buffer.length;
					while(newSize <= varLen)
					{
						newSize = newSize + INT_INC_SIZE;
					};
					byte[] bNewBuffer = new byte[newSize];
					System.arraycopy(buffer, readPos, bNewBuffer, 0, buffer.length - readPos);
					System.arraycopy(buffer, 0, bNewBuffer, buffer.length - readPos,  writePos);
					writePos = buffer.length - readPos + writePos;
					readPos = 0;
					buffer = bNewBuffer;
					bNewBuffer = null;
					System.gc();
					writeToBuffer( bts, number );
				}
			}
			// Equal positions after a write mean the array is completely full, which
			// readFromBuffer would treat as empty. The array therefore grows once more, and the
			// data is unrolled to start at index 0.
			if (writePos == readPos) {
				byte[] bNewBuffer = new byte[buffer.length + INT_INC_SIZE];
				System.arraycopy(buffer, readPos, bNewBuffer, 0, buffer.length - readPos);
				System.arraycopy(buffer, 0, bNewBuffer, buffer.length - readPos,  writePos);
				writePos = buffer.length;
				readPos = 0;
				buffer = bNewBuffer;
				bNewBuffer = null;
				System.gc();
			}
		}
		return number;
	}
}
