/*
 * Static facade that passes every call unchanged to CRFExportJNI's native training and parsing
 * methods.
 */
package com.norbevik.iengine.crf;

public class CRFExport {
	public static void Train(String text) {
		CRFExportJNI.Train(text);
	}
	public static void TrainAll(){
		CRFExportJNI.TrainAll();
	}
	public static void InitWorkSpace(String dir){
		CRFExportJNI.InitWorkSpace(dir);
	}
	public static String Parser(String text){
		return CRFExportJNI.Parser(text);
	}
	public static String ParserBy(String text,String model){
		return CRFExportJNI.ParserBy(text, model);
	}
	
}
