package players;

import static org.junit.Assert.assertEquals;

import com.seltetor.player.dto.FlaggerErrorMessagesDto;
import com.seltetor.player.dto.IrdetoErrorResponseParser;

import org.junit.Test;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Response;
import ui.player.state.AuthState;
import ui.player.state.ErrorKind;

/**
 * The Media3 player's reading of a refused streaming session: the device-limit types offer to
 * manage devices, others close; a 403 shows the server's title and detail (each falling back to
 * the streaming texts), any other status the configured generic texts, then the built-in ones.
 */
public class SessionRefusalParserTest {
    private static final String TYPES = "https://streaming.example/errors/";
    private static final FlaggerErrorMessagesDto CONFIGURED = messages("Configured title", "Configured message");
    private static final FlaggerErrorMessagesDto UNCONFIGURED = messages("", "");

    @Test
    public void refusalsMapToTheirTextsAndActions() {
        AuthState limit = read(403, "{\"type\":\"" + TYPES + "device-management/device-limit-reached\",\"title\":\"Device limit reached\","
                + "\"detail\":\"This account already has 5 registered devices.\",\"status\":\"403\"}", CONFIGURED);
        assertEquals(ErrorKind.MANAGE, limit.getErrorAction());
        assertEquals("Device limit reached", limit.getErrorTitle());
        assertEquals("This account already has 5 registered devices.", limit.getErrorMessage());
        assertEquals(ErrorKind.MANAGE, read(403, "{\"type\":\"" + TYPES + "device-management/device-de-registration-limit-reached\","
                + "\"status\":\"403\"}", CONFIGURED).getErrorAction());

        AuthState refused = read(403, "{\"type\":\"" + TYPES + "entitlement/session-refused\",\"detail\":\"Not issued.\",\"status\":\"403\"}", CONFIGURED);
        assertEquals(ErrorKind.CLOSE, refused.getErrorAction());
        assertEquals("Streaming issue", refused.getErrorTitle());
        assertEquals("Not issued.", refused.getErrorMessage());
        assertEquals(true, refused.getShowAlert());

        AuthState other = read(500, "{\"type\":\"" + TYPES + "device-management/device-limit-reached\",\"title\":\"Server title\",\"status\":\"500\"}", CONFIGURED);
        assertEquals("the type alone decides the action", ErrorKind.MANAGE, other.getErrorAction());
        assertEquals("Configured title", other.getErrorTitle());
        assertEquals("Configured message", other.getErrorMessage());

        AuthState unreadable = read(403, "<html>Forbidden</html>", UNCONFIGURED);
        assertEquals(ErrorKind.CLOSE, unreadable.getErrorAction());
        assertEquals("Whoops", unreadable.getErrorTitle());
        assertEquals("Looks like something went wrong. Please try again.", unreadable.getErrorMessage());
    }

    private static AuthState read(int status, String body, FlaggerErrorMessagesDto messages) {
        Response<Object> response = Response.error(status, ResponseBody.create(MediaType.parse("application/json"), body));
        return IrdetoErrorResponseParser.Companion.checkErrorResponseType(IrdetoErrorResponseParser.Companion.parseError(response), messages);
    }

    private static FlaggerErrorMessagesDto messages(String title, String message) {
        return new FlaggerErrorMessagesDto("", "", title, message, "", "", "", "");
    }
}
