package jp.co.cyberagent.adtech.io;

/**
 * StreamUtil
 * @access public
 * @extends StreamBase
 */
public class StreamUtil extends StreamBase {

}
