package com.brivibex.elstat.ble;

public class NexoBleError extends Exception {

	public enum NexoBleErrorType {
		BLUETOOTH_DISABLED,
		/**
		 * device not found (no device with such identifier in list)
		 */
		NOT_FOUND,
		/**
		 * device disconnected (e.g. dropped connection, no acknowledge from OS)
		 */
		DEVICE_DISCONNECTED,

		/**
		 * device disconnected (Android). State was taken from OS.
		 */
		DEVICE_DISCONNECTED_STATE_FROM_OS,

		UNAUTHORIZED_ACCESS,
		
		
		INVALID_DATA_FORMAT,
		TIMEOUT,
		/**
		 * communication package has not arrived or can not be recognized
		 */
		MISSING_PACKETS,
		/**
		 * device data source was not found (data source is configurable)
		 */
		DATA_SOURCE_NOT_FOUND,
		PROCEDURE_CANCELLED,
		PROCEDURE_INCORRECT_STATE,
		PROCEDURE_ERROR,
		PROCEDURE_DISABLED_BY_PARAM,
		PROCEDURE_DISABLED_BY_SERVICE,
		PROCEDURE_FAILURE,
		UNKNOWN;
	}

	private NexoBleErrorType mErrorType;

	/**
	 * The type may be null; getMessage then falls back to the Exception message.
	 */
	public NexoBleError(NexoBleErrorType nexoBleErrorType) {
		mErrorType = nexoBleErrorType;
	}

	public NexoBleErrorType getErrorType() {
		return mErrorType;
	}

	/**
	 * Returns the enum constant's name, e.g. "TIMEOUT", when a type is set.
	 */
	@Override
	public String getMessage() {
		if (mErrorType != null) {
			return mErrorType.toString();
		} else {
			return super.getMessage();
		}
	}

	/**
	 * Only 0xF0, 0xF1, 0xF2 and 0xFF map to a specific procedure type. Every other value,
	 * including 0 and negative numbers, gives UNKNOWN.
	 */
	public static NexoBleErrorType resolveProcedureFailureStatus(int jParamProcedureFailureStatus) {
		if (jParamProcedureFailureStatus == 0xF0) {
			return NexoBleErrorType.PROCEDURE_ERROR;
		} else if (jParamProcedureFailureStatus == 0xF1) {
			return NexoBleErrorType.PROCEDURE_DISABLED_BY_PARAM;
		} else if (jParamProcedureFailureStatus == 0xF2) {
			return NexoBleErrorType.PROCEDURE_DISABLED_BY_SERVICE;
		} else if (jParamProcedureFailureStatus == 0xFF) {
			return NexoBleErrorType.PROCEDURE_FAILURE;
		} else {
			return NexoBleErrorType.UNKNOWN;
		}
	}
}
