/*
 * Pairs display phrases with identifier strings for the factory choose screens.
 */
package com.melretia.localization;

public class FALanguage {
	
	/**
	 * English text for each choice, matched to K by constant name.
	 */
	public static final class V {
		public static final String CHOOSE_BOTTLER_CLIENT = "Choose Bottler/Client";
		public static final String CHOOSE_BOTTLER = "Choose Bottler";
		public static final String CHOOSE_BATCH = "Choose Batch";
		public static final String CHOOSE_BATCH_SIZE = "Choose Batch Size";
	}
	
	/**
	 * Identifier strings under the same constant names as V.
	 */
	public static final class K {
		public static final String CHOOSE_BOTTLER_CLIENT = "ChooseBottlerClient";
		public static final String CHOOSE_BOTTLER = "FactoryChooseBottler";
		public static final String CHOOSE_BATCH = "Choose Batch";
		public static final String CHOOSE_BATCH_SIZE = "ChooseBatchSize";
	}
	
}
