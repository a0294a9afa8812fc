package com.callator.smart360.base;

import com.callator.smart360.util.LogMgr;

import java.io.File;
import java.io.FileInputStream;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

public class FTPUploadClient {

	/**
	 * 上传文件
	 * 
	 * @param path
	 *            上传路径
	 * @param filePath
	 *            本地文件全路径
	 * @return 上传后文件的访问地址
	 * @throws Exception
	 */
	public String upload(String path, String filePath) throws Exception {
		FTPClient client = null;
		try {
			LogMgr.getInstance().i("==>FTPUploadClient", "FTPUploadClient::upload()::"+BaseDao.FTP_SERVER_HOST_IP+","+BaseDao.FTP_SERVER_ACCOUNT);
			client = new FTPClient();
			client.connect(BaseDao.FTP_SERVER_HOST_IP, 21);
			client.login(BaseDao.FTP_SERVER_ACCOUNT, BaseDao.FTP_SERVER_PASSWORD);
			client.setFileType(FTPClient.BINARY_FILE_TYPE);
			int reply = client.getReplyCode();
			if (!FTPReply.isPositiveCompletion(reply)) {
				client.disconnect();
				throw new Exception("ftp login fail");
			}
			boolean isHas = client.changeWorkingDirectory(path);
			if (!isHas) {
				if (!client.makeDirectory(path)) {
					throw new Exception("directory create fail");
				}
				client.changeWorkingDirectory(path);
			}
			File file = new File(filePath);
			// The stream is closed in the inner finally, even when storeFile fails. A missing
			// local file throws here, before anything is stored.
			FileInputStream inStream = new FileInputStream(file);
			try {
				if (!client.storeFile(file.getName(), inStream)) {
					throw new Exception("file store fail");
				}
			} finally {
				inStream.close();
			}
			LogMgr.getInstance().i("==>FTPUploadClient", "FTPUploadClient::upload()::"+ "http://" + BaseDao.FTP_SERVER_HOST_IP+"/smart360" + path + "/" + file.getName());
			return "http://" + BaseDao.FTP_SERVER_HOST_IP+"/smart360" + path + "/" + file.getName();
		} finally {
			if (client != null) {
				try {
					client.disconnect();
				} catch (Exception e) {
				}
			}
		}
	}
}
