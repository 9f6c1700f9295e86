package client;

/**
 * The broker refused or failed the requested operation.
 */
public class ServiceException extends ClientException {

	private static final long serialVersionUID = 1L;
}
