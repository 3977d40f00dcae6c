/*
 * Sends requests to the server. Each request builds a MessageDTO of a fixed numeric type,
 * optionally with a map payload whose ENTITY holds a wrapped UserDTO, and serializes it with
 * SyncPayloadBuilder. parseResponse then sends it through GzipHttpClient and maps the reply back
 * to a MessageDTO. Every request method treats a reply of type 12 as failure and throws a
 * KnownException with the reply's error code and content. login and fetchSession also decrypt the
 * ENTITY and DEVICE strings with CipherHolder's primary key and collect licences, servers and a
 * message.
 */
package unnamed;

import android.text.TextUtils;

import com.ixlara.ecat.core.data.domainentities.Server;
import com.ixlara.ecat.core.data.domainentities.User;
import com.ixlara.ecat.core.data.domainentities.dtos.DeviceDTO;
import com.ixlara.ecat.core.data.domainentities.dtos.JwtDTO;
import com.ixlara.ecat.core.data.domainentities.dtos.MessageDTO;
import com.ixlara.ecat.core.data.domainentities.dtos.TokenDTO;
import com.ixlara.ecat.core.data.domainentities.dtos.UserDTO;
import com.ixlara.md.core.data.domainentities.License;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServerApi {

  /**
   * Shorthand with no mapper; parseResponse then creates a fresh JsonMapper.
   */
  public static MessageDTO sendMessage(String serverUrl, MessageDTO messageDTO, boolean useBassUser) throws Exception {
    return sendMessage(serverUrl, null, messageDTO, useBassUser);
  }

  public static ServerApi.SessionData fetchSession() throws Exception {
    // When SessionManager reports the user as disconnected, nothing is sent and null is returned.
    boolean noSession = SessionManager.isUserDisconnected();

    if (!noSession) {
      MessageDTO messageDTO = new MessageDTO(20, null, null, null);
      MessageDTO msgResponse = sendMessage(AppUrls.getMenuDroidUrl(), messageDTO, false);

      JsonMapper jsonMapper = new JsonMapper();
      // A type 12 reply becomes a KnownException, which NotificationHelper.buildErrorInfo later
      // maps by its error code.
      if (msgResponse.type == 12) {
        throw new MessageDTO.KnownException(msgResponse.errorCode, String.valueOf(msgResponse.content));
      }

      // On success the content is expected to be a map keyed by ENTITY, DEVICE, the licence keys,
      // the server data and MESSAGE.
      Map<String, Object> responseContent = (Map<String, Object>) msgResponse.content;

      String entityDTO = (String) responseContent.get("ENTITY");
      // ENTITY and DEVICE arrive as encrypted strings. Each is decrypted with the primary key and
      // then read as JSON.
      UserDTO userDTO = jsonMapper.fromJson(CipherHolder.getPrimaryKey().decrypt(entityDTO), UserDTO.class);
      String deviceDTO = (String) responseContent.get("DEVICE");
      DeviceDTO deviceDTOResult = jsonMapper.fromJson(CipherHolder.getPrimaryKey().decrypt(deviceDTO), DeviceDTO.class);

      // The three licence lists are read from the same map under separate keys.
      List<License> userLicenses = EntityUtils2.listFromMap(License.class, responseContent, "USER_LICENSES");
      List<License> deviceLicenses = EntityUtils2.listFromMap(License.class, responseContent, "DEVICE_LICENSES");
      List<License> compilationLicenses = EntityUtils2.listFromMap(License.class, responseContent, "COMPILATION_LICENSES");

      List<Server> servers = ServerManager.parseServers(responseContent);

      String message = (String) responseContent.get("MESSAGE");

      return new ServerApi.SessionData(userDTO, deviceDTOResult, userLicenses, deviceLicenses, compilationLicenses,
          servers, message);
    }

    return null;
  }

  public static void sendHeartbeat() throws Exception {
    MessageDTO messageDTO = new MessageDTO(2, null, null, null);
    // Sent to the data-portal URL with useBassUser true. Only the failure type is checked, and the
    // content is ignored.
    MessageDTO msgResponse = sendMessage(AppUrls.getDataPortalUrl(), messageDTO, true);
    if (msgResponse.type == 12) {
      throw new MessageDTO.KnownException(msgResponse.errorCode, String.valueOf(msgResponse.content));
    }
  }

  public static MessageDTO sendMessage(String url, JsonMapper jsonMapper, MessageDTO message, boolean useBassUser) throws Exception {
    // Serialization and the network exchange are separate steps, so parseResponse can also be
    // called with a string that is already built.
    String jsonStream = SyncPayloadBuilder.serialize(message, useBassUser);
    return parseResponse(url, jsonMapper, jsonStream);
  }

  public static MessageDTO parseResponse(final String url, JsonMapper jsonMapper, String jsonStream) throws Exception {
    MessageDTO result;

    // A null payload is logged under tag "rw", and null is returned without any request being
    // made.
    if (jsonStream == null) {
      Throwable ex = new Throwable("Nothing to send, null as response.");
      Logger.logException("rw", ex);
      return null;
    }

    DateTimeUtils.refresh();

    // Network and HTTP errors surface here as a ServerUnreachableException from GzipHttpClient.
    jsonStream = GzipHttpClient.post2(url, jsonStream);

    // An empty or null body is also reported as unreachable, with "(Response was empty)" appended.
    if (TextUtils.isEmpty(jsonStream)) {
      String message = StringUtils.concat(CrashReporter.app.getString(StringIds.server_unreachable), " \n(Response was empty)").toString();

      throw new ServerApi.ServerUnreachableException(message);
    }

    // The server answered, so drop any pending "unreachable server" notification.
    NotificationHelper.cancelNotification(NotificationHelper.NotificationType.UNREACHABLE_SERVER);

    if (jsonMapper == null) {
      jsonMapper = new JsonMapper();
    }
    try {
      result = jsonMapper.fromJson(jsonStream, MessageDTO.class);
    } catch (Exception e) {
      Logger.dumpToFile(jsonStream, "stream_received_error_dump.txt");
      throw new Exception(e.getMessage() + "\n\n" + jsonStream);
    }

    return result;
  }

  /**
   * updateUser and deleteUser both call EntityUtils.validateEntity, wrap the user's DTO under
   * ENTITY, and send message types 3 and 7 respectively.
   */
  public static void updateUser(User user) throws Exception {
    EntityUtils.validateEntity(user);

    UserDTO resultDTO = SyncPayloadBuilder.toDto(user);
    Map<String, Object> payload = SyncPayloadBuilder.wrapDto(UserDTO.class, resultDTO);

    Map<String, Object> message = new HashMap<>();
    message.put("ENTITY", payload);

    MessageDTO messageDTO = new MessageDTO(3, message, null, null);
    MessageDTO msgResponse = sendMessage(AppUrls.getMenuDroidUrl(), messageDTO, false);
    if (msgResponse.type == 12) {
      throw new MessageDTO.KnownException(msgResponse.errorCode, String.valueOf(msgResponse.content));
    }
  }

  /**
   * The username and password go in a bare UserDTO, wrapped under ENTITY as a type 1 message.
   */
  public static LoginResult login(String username, String password) throws Exception {
    UserDTO user = new UserDTO();
    user.username = username;
    user.password = password;

    Map<String, Object> map = SyncPayloadBuilder.wrapDto(UserDTO.class, user);

    Map<String, Object> message = new HashMap<>();
    message.put("ENTITY", map);

    MessageDTO messageDTO = new MessageDTO(1, message, null, null);
    MessageDTO msgResponse = sendMessage(AppUrls.getMenuDroidUrl(), messageDTO, false);

    JsonMapper jsonMapper = new JsonMapper();

    if (msgResponse.type == 12) {
      throw new MessageDTO.KnownException(msgResponse.errorCode, String.valueOf(msgResponse.content));
    }

    Map<String, Object> responseContent = (Map<String, Object>) msgResponse.content;
    // A successful reply with no content is still treated as unreachable, and
    // ServerUnreachableException appends the cause text.
    if (responseContent == null) {
      Throwable ex = new Exception("The content from messageDTO was null.");
      String errorMessage = CrashReporter.app.getString(StringIds.server_unreachable);
      throw new ServerApi.ServerUnreachableException(errorMessage, ex);
    }

    String jwtString = (String) responseContent.get("JWT");
    // AUTH_TYPE may arrive as a floating JSON number, so it is parsed through Float and truncated.
    // For example, 2.0 becomes "2.0", then 2.0f, then 2, which is looked up in codeValueMap.
    int typeCode = (int) Float.parseFloat(String.valueOf(responseContent.get("AUTH_TYPE")));
    TokenDTO.AuthenticationTypeEnum authType = TokenDTO.AuthenticationTypeEnum.codeValueMap.get(typeCode);

    JwtDTO jwtDTO = new JwtDTO();
    jwtDTO.jwtString = jwtString;
    jwtDTO.authenticationType = authType.mCodeValue;

    String entityDTO = (String) responseContent.get("ENTITY");
    // Uses the same decryption and parsing as fetchSession, plus the JWT and the authentication
    // type.
    UserDTO userDTO = jsonMapper.fromJson(CipherHolder.getPrimaryKey().decrypt(entityDTO), UserDTO.class);
    String deviceDTO = (String) responseContent.get("DEVICE");
    DeviceDTO deviceDTOResult = jsonMapper.fromJson(CipherHolder.getPrimaryKey().decrypt(deviceDTO), DeviceDTO.class);

    List<License> userLicenses = EntityUtils2.listFromMap(License.class, responseContent, "USER_LICENSES");
    List<License> deviceLicenses = EntityUtils2.listFromMap(License.class, responseContent, "DEVICE_LICENSES");
    List<License> compilationLicenses = EntityUtils2.listFromMap(License.class, responseContent, "COMPILATION_LICENSES");

    List<Server> servers = ServerManager.parseServers(responseContent);

    String message2 = (String) responseContent.get("MESSAGE");

    return new ServerApi.LoginResult(userDTO, jwtDTO, deviceDTOResult, userLicenses, deviceLicenses, compilationLicenses,
        servers, message2);
  }

  public static void deleteUser(User user) throws Exception {
    EntityUtils.validateEntity(user);

    UserDTO resultDTO = SyncPayloadBuilder.toDto(user);
    Map<String, Object> payload = SyncPayloadBuilder.wrapDto(UserDTO.class, resultDTO);

    Map<String, Object> message = new HashMap<>();
    message.put("ENTITY", payload);

    MessageDTO messageDTO = new MessageDTO(7, message, null, null);
    MessageDTO msgResponse = sendMessage(AppUrls.getMenuDroidUrl(), messageDTO, false);
    if (msgResponse.type == 12) {
      throw new MessageDTO.KnownException(msgResponse.errorCode, String.valueOf(msgResponse.content));
    }
  }

  /**
   * Sends only the username inside a wrapped User, with SUBJECT and MESSAGE beside it. It returns
   * true on success and throws otherwise, so it never returns false.
   */
  public static boolean sendSupportMessage(String username, String subject, String message) throws Exception {

    User user = new User();
    user.username = username;

    Map<String, Object> message2 = new HashMap<>();
    Map<String, Object> userDto = (Map) SyncPayloadBuilder.wrapDto(UserDTO.class, SyncPayloadBuilder.toDto(user));

    message2.put("ENTITY", userDto);
    message2.put("SUBJECT", subject);
    message2.put("MESSAGE", message);

    MessageDTO messageDTO = new MessageDTO(18, message2, null, null);
    MessageDTO msgResponse = sendMessage(AppUrls.getMenuDroidUrl(), messageDTO, false);

    if (msgResponse.type == 12) {
      throw new MessageDTO.KnownException(msgResponse.errorCode, String.valueOf(msgResponse.content));
    }

    return true;
  }

  public static String getServerVersion() throws Exception {
    MessageDTO messageDTO = new MessageDTO(23, null, null, null);
    // The version comes from the data-portal URL, and the reply content is cast to String.
    MessageDTO msgResponse = sendMessage(AppUrls.getDataPortalUrl(), messageDTO, true);
    if (msgResponse.type == 12) {
      throw new MessageDTO.KnownException(msgResponse.errorCode, String.valueOf(msgResponse.content));
    }

    return (String) msgResponse.content;
  }

  public static void createUser(User user) throws Exception {
    UserDTO userDTO = SyncPayloadBuilder.toDto(user);
    Map<String, Object> payload = SyncPayloadBuilder.wrapDto(UserDTO.class, userDTO);

    Map<String, Object> message = new HashMap<>();
    message.put("ENTITY", payload);

    AppUtils.ensureSingleBusiness();

    MessageDTO messageDTO = new MessageDTO(4, message, null, null);
    MessageDTO msgResponse = sendMessage(AppUrls.getMenuDroidUrl(), messageDTO, false);
    if (msgResponse.type == 12) {
      throw new MessageDTO.KnownException(msgResponse.errorCode, String.valueOf(msgResponse.content));
    }
  }

  public static String createUserWithGeneratedPassword(String username) throws Exception {
    User user = new User();
    user.username = username;
    // The username doubles as the email, and the password comes from DeviceInfo.generatePassword.
    user.email = username;
    user.password = DeviceInfo.generatePassword();
    UserDTO resultDTO = SyncPayloadBuilder.toDto(user);
    Map<String, Object> payload = SyncPayloadBuilder.wrapDto(UserDTO.class, resultDTO);

    Map<String, Object> message = new HashMap<>();
    message.put("ENTITY", payload);

    MessageDTO messageDTO = new MessageDTO(5, message, null, null);
    MessageDTO msgResponse = sendMessage(AppUrls.getMenuDroidUrl(), messageDTO, false);
    if (msgResponse.type == 12) {
      throw new MessageDTO.KnownException(msgResponse.errorCode, String.valueOf(msgResponse.content));
    }
    // String.valueOf turns null content into the text "null".
    return String.valueOf(msgResponse.content);
  }

  public static class ErrorResponseException extends Exception {
    public ErrorResponseException(String message) {
      super(message);
    }
  }

  /**
   * A SessionData plus the JWT, which only login returns.
   */
  public static class LoginResult extends ServerApi.SessionData {
    public JwtDTO jwt;

    public LoginResult(UserDTO userDTO, JwtDTO jwt, DeviceDTO deviceDTO, List<License> userLicences, List<License> deviceLicenses,
        List<License> compilationLicenses, List<Server> servers, String message) {
      super(userDTO, deviceDTO, userLicences, deviceLicenses, compilationLicenses, servers, message);
      this.jwt = jwt;
    }
  }

  /**
   * Session data returned by the server.
   */
  public static class SessionData {
    public UserDTO user;
    public List<License> userLicenses;
    public List<License> deviceLicenses;
    public List<License> compilationLicenses;
    public List<Server> servers;
    public String message;

    public SessionData(
        UserDTO userDTO,
        DeviceDTO deviceDTO,
        List<License> userLicences,
        List<License> deviceLicenses,
        List<License> compilationLicenses,
        List<Server> servers,
        String message) {
      user = userDTO;
      userLicenses = userLicences;
      this.deviceLicenses = deviceLicenses;
      this.compilationLicenses = compilationLicenses;
      this.servers = servers;
      this.message = message;
    }
  }

  public static class ServerUnreachableException extends Exception {
    public static final long serialVersionUID = 1L;

    public ServerUnreachableException(String message) {
      super(message);
    }

    @Override
    public String getMessage() {
      // With a cause, the message is this exception's own text, a blank line, then the cause's
      // message in parentheses. For example, "Unreachable" with cause "SocketTimeoutException:
      // timeout" gives "Unreachable\n\n(SocketTimeoutException: timeout)".
      return (getCause() == null) ?
          super.getMessage() : "" + super.getMessage() + "\n\n" + "(" + getCause().getMessage() + ")";
    }

    public ServerUnreachableException(String message, Throwable cause) {
      // The cause is replaced by a plain Exception whose message is the original class name and
      // message. getCause therefore never returns the original type or its stack, and a null cause
      // stays null.
      super(message, cause == null ? null : new Exception(cause.getClass().getSimpleName() + ": " + cause.getMessage()));
    }
  }
}
