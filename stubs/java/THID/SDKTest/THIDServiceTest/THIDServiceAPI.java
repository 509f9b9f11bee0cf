// Stand-in for the THID FaceSDK client API (THID.SDKTest.THIDServiceTest.THIDServiceAPI): builds the service request intent and the 1:N match argument.
package THID.SDKTest.THIDServiceTest;

import android.content.Intent;

public class THIDServiceAPI {

    public static final String THID_PACKAGE = "com.THID.FaceSDK";
    public static final String ACTION_SERVICE_MESSAGE = "com.THID.FaceSDK.intent.action.SERVICE_MESSAGE";

    /** The request for the FaceSDK service; its answer comes back as RESULT_MESSAGE with the same MSG_reqid. */
    public static Intent GenTHIDServiceIntent(int version, String reqId, String serviceId, String input) {
        Intent intent = new Intent(ACTION_SERVICE_MESSAGE);
        intent.setPackage(THID_PACKAGE);
        intent.putExtra("MSG_version", version);
        intent.putExtra("MSG_reqid", reqId);
        intent.putExtra("MSG_serviceid", serviceId);
        intent.putExtra("MSG_input", input);
        return intent;
    }

    /** Argument of a 1:N face match, sent as JSON. */
    public static class THIDFaceIDArg1vN {
        public String base64PicFile;
        public int minMaxReturn;
        public int minPicMatchDegree;

        public THIDFaceIDArg1vN(String base64PicFile, int minMaxReturn, int minPicMatchDegree) {
            this.base64PicFile = base64PicFile;
            this.minMaxReturn = minMaxReturn;
            this.minPicMatchDegree = minPicMatchDegree;
        }
    }
}
