/*
 * Wraps a face-verification HTTP service. Each public method builds a JSON body from its arguments
 * and the stored UserInfo, POSTs it through HttpUtil.request to an endpoint URL, and copies fields
 * of the JSON reply into an int, a list or a PairVerificationResult. The constructors derive the
 * endpoint URLs from a base address. The byte[] overloads only Base64-encode their input without
 * line wraps and delegate to the String versions. JSON errors while building or reading are logged
 * and swallowed, so callers get partly filled or default results, while TimeoutException and
 * IOException from the request pass through. The only order the code needs is construction before
 * any call, because that is when every URL is fixed.
 */
package com.cytalin.face.livenessdetectorsdk.saasclient;

import android.util.Base64;

import com.cytalin.face.livenessdetectorsdk.datatype.UserInfo;
import com.cytalin.face.livenessdetectorsdk.utilities.http.HttpUtil;
import com.cytalin.face.livenessdetectorsdk.utilities.utils.LogUtil;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeoutException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one UserInfo: its access info goes to every HttpUtil.request call, and its user id and
 * access id also go into the body of some requests.
 */
public class SaasClient {
  public static final String TAG = "SaasClient";

  public String mBaseURL;
  /**
   * Endpoint URLs filled once by initUrls; they are public and non-final, and each request reads
   * its field at call time, so overwriting one field redirects only the methods that use it.
   */
  public String mURLUploadUserImage;
  public String mURLFacePairVerification;
  public String mURLCheckUserDatabaseImageStatus;
  public String mURLVerifyPairImages;
  public String mURLCheckFanpai;
  public String mURLTripleVerification;
  private UserInfo userInfo;

  public SaasClient(UserInfo userInfo) {
    this.userInfo = userInfo;
    // Default service root, ending in '/' as initUrls requires.
    this.mBaseURL = "https://face-api.example/";
    initUrls();
  }

  /**
   * 使用指定的 SaaS 环境地址。
   *
   * @param userInfo 用户信息
   * @param baseUrl SaaS 服务的基础地址
   */
  public SaasClient(UserInfo userInfo, String baseUrl) {
    this.userInfo = userInfo;
    // Stored unchanged: no trailing slash is added, and a null base makes every endpoint a string
    // that starts with "null".
    this.mBaseURL = baseUrl;
    initUrls();
  }

  /**
   * Must run after mBaseURL is set, since each URL is computed from it only here; both
   * constructors call it as their last step.
   */
  private void initUrls() {
    mURLUploadUserImage =
        this.mBaseURL + "face/v1/application/identity_verification/user/upload_database_image";
    mURLFacePairVerification =
        this.mBaseURL + "face/v1/application/identity_verification/face_verification";
    mURLCheckUserDatabaseImageStatus =
        this.mBaseURL + "face/v1/application/identity_verification/user";
    mURLVerifyPairImages =
        this.mBaseURL + "face/v1/algorithm/recognition/face_pair_verification";
    // Used only by checkFanpai; its path sits under face/basic, outside the identity_verification
    // tree that the upload, verification and user URLs share.
    mURLCheckFanpai = this.mBaseURL + "face/basic/check_image_package";

    mURLTripleVerification =
        this.mBaseURL + "face/composite/verify_triple/images";
  }

  /**
   * 上传用户头像
   *
   * @param imageType 用户头像类型
   * @param base64EncodedImageContent 用户头像 base64 编码后的字符串
   * @throws TimeoutException 采用常用的 timeout 设置，如果在超时时间范围内未成功感知到应答，
   *   就抛出此异常，提示当前网络可能连接中断
   * @throws IOException 网络不稳定导致的连接异常
   */
  public int uploadUserImage(int imageType, String base64EncodedImageContent)
      throws TimeoutException, IOException {
    // A JSONException while filling the body is only logged, so the request still goes out with
    // whatever keys were added before the failure.
    JSONObject requestParams = new JSONObject();
    try {
      requestParams.put("database_image_content", base64EncodedImageContent);
      requestParams.put("database_image_type", imageType);
      // userInfo and its access info must be non-null, since both are dereferenced here and a
      // NullPointerException is not caught.
      requestParams.put("user_id", userInfo.getUserId());
      requestParams.put("access_id", userInfo.getAccessInfo().getAccessId());
    } catch (JSONException e) {
      LogUtil.e(TAG, "JsonException in requestParams makeup in uploadUserImage", e);
    }
    JSONObject jsonObjectResponse = null;
    try {
      // TimeoutException and IOException from this call are not caught here and reach the caller;
      // only a JSONException is handled.
      jsonObjectResponse = HttpUtil.request(
          new URL(mURLUploadUserImage),
          "POST",
          userInfo.getAccessInfo(),
          "",
          requestParams,
          2000,
          15000);
    } catch (JSONException e) {
      LogUtil.e(TAG, e.getMessage(), e);
      // Replacing an unreadable reply with an empty object keeps the reads below off null; each
      // later get then throws a JSONException that is caught.
      jsonObjectResponse = new JSONObject();
    }
    // Starts at 0, so a reply without an rtn key returns 0, the same value a successful reply
    // returns.
    int rtn = 0;
    try {
      rtn = jsonObjectResponse.getInt("rtn");
      if (rtn != 0) {
        LogUtil.w(TAG, "Request error: " + jsonObjectResponse.toString());
      } else {
        LogUtil.i(TAG, "Response content: " + jsonObjectResponse.toString());
      }
    } catch (JSONException e) {
      LogUtil.w(TAG, "JsonException in response");
    }
    return rtn;
  }

  public int uploadUserImage(int imageType, byte[] imageData) throws TimeoutException, IOException {
    // NO_WRAP keeps line breaks out of the Base64 text placed in the JSON string.
    return uploadUserImage(imageType, Base64.encodeToString(imageData, Base64.NO_WRAP));
  }

  /**
   * 人脸验证
   *
   * @param base64EncodedImageContent 用户头像 base64 编码后的字符串
   * @throws TimeoutException 采用常用的 timeout 设置，如果在超时时间范围内未成功感知到应答，
   *   就抛出此异常，提示当前网络可能连接中断
   * @throws IOException 网络不稳定导致的连接异常
   */
  public PairVerificationResult faceVerification(String base64EncodedImageContent)
      throws TimeoutException, IOException {
    // Sends the query image with user_id and access_id but no database image, unlike
    // verificationImageVsImage.
    JSONObject requestParams = new JSONObject();
    try {
      requestParams.put("query_image_content", base64EncodedImageContent);
      requestParams.put("user_id", userInfo.getUserId());
      requestParams.put("access_id", userInfo.getAccessInfo().getAccessId());
    } catch (JSONException e) {
      LogUtil.e(TAG, "JsonException in requestParams makeup in packageVerification", e);
    }
    JSONObject jsonObjectResponse = null;
    try {
      jsonObjectResponse = HttpUtil.request(
          new URL(mURLFacePairVerification),
          "POST",
          userInfo.getAccessInfo(),
          "",
          requestParams,
          2000,
          15000);
    } catch (JSONException e) {
      LogUtil.e(TAG, e.getMessage(), e);
      jsonObjectResponse = new JSONObject();
    }
    // rtn is only logged here; it is not copied into the result, and the method returns a result
    // whether or not the call succeeded.
    try {
      if (jsonObjectResponse.getInt("rtn") != 0) {
        LogUtil.w(TAG, "Request error: " + jsonObjectResponse.toString());
      } else {
        LogUtil.i(TAG, "Response content: " + jsonObjectResponse.toString());
      }
    } catch (JSONException e) {
      LogUtil.e(TAG, e.getMessage(), e);
    }
    // Fields are read in the order result, similarity, message, and the first missing key aborts
    // the rest; an error reply carrying only rtn and message leaves all three at the
    // PairVerificationResult defaults.
    PairVerificationResult result = new PairVerificationResult();
    try {
      result.result = jsonObjectResponse.getInt("pair_verify_result");
      result.similarity = jsonObjectResponse.getDouble("pair_verify_similarity");
      result.explanation = jsonObjectResponse.getString("message");
    } catch (JSONException e) {
      LogUtil.w(TAG, "JsonException in response");
    }
    return result;
  }

  public PairVerificationResult faceVerification(byte[] imageData)
      throws TimeoutException, IOException {
    return faceVerification(Base64.encodeToString(imageData, Base64.NO_WRAP));
  }

  /**
   * 查询用户已上传的头像类型
   *
   * @return 用户已上传的头像类型列表，请求失败时为空列表
   * @throws TimeoutException 采用常用的 timeout 设置，如果在超时时间范围内未成功感知到应答，
   *   就抛出此异常，提示当前网络可能连接中断
   * @throws IOException 网络不稳定导致的连接异常
   */
  public List<Integer> getUserDatabaseImageTypes() throws TimeoutException, IOException {
    String userId = userInfo.getUserId();
    JSONObject requestParams = new JSONObject();
    // Created before any early return so every return hands back a list, empty when nothing could
    // be read.
    List<Integer> listDatabaseImageTypes = new ArrayList<Integer>();
    JSONArray jsonArrayDatabaseImageTypes;
    try {
      requestParams.put("user_id", userId);
      requestParams.put("access_id", userInfo.getAccessInfo().getAccessId());
    } catch (JSONException e) {
      LogUtil.e(TAG, "JSON Exception", e);
      // Gives up before sending anything if the body cannot be built.
      return listDatabaseImageTypes;
    }

    JSONObject jsonObjectResponse = null;
    try {
      // Unlike the other methods, the request and the parsing share one catch block, so a
      // JSONException from the request also ends with the list as filled so far.
      jsonObjectResponse = HttpUtil.request(
          new URL(mURLCheckUserDatabaseImageStatus),
          "POST",
          userInfo.getAccessInfo(),
          "",
          requestParams,
          2000,
          15000);
      if (jsonObjectResponse.getInt("rtn") != 0) {
        LogUtil.w(TAG, "getUserDatabaseImageTypes request error " + jsonObjectResponse.toString());
      } else {
        jsonArrayDatabaseImageTypes = jsonObjectResponse.getJSONArray("database_image_list");
        // Each entry is an object whose database_image_type is collected; if the second of three
        // entries lacks it, only the first entry's type is returned.
        for (int i = 0; i < jsonArrayDatabaseImageTypes.length(); i++) {
          JSONObject obj = jsonArrayDatabaseImageTypes.getJSONObject(i);
          int databaseImageType = obj.getInt("database_image_type");
          listDatabaseImageTypes.add(databaseImageType);
        }
      }
    } catch (JSONException e) {
      LogUtil.e(TAG, "JSONException: ", e);
    }
    return listDatabaseImageTypes;
  }

  /**
   * 将捕捉数据与用户已上传的头像比对
   *
   * @param base64ImagesPackage base64 编码过的捕捉数据结果
   * @return 比对结果
   * @throws TimeoutException 网络连接超时
   * @throws IOException 网络连接异常
   */
  public PairVerificationResult packageVerification(String base64ImagesPackage)
      throws TimeoutException, IOException {
    JSONObject requestParams = new JSONObject();
    try {
      // Posts a whole capture package to the same face_verification URL as faceVerification and
      // asks for the package's images in the reply.
      requestParams.put("query_image_package", base64ImagesPackage);
      requestParams.put("query_image_package_return_image_list", true);
      requestParams.put("user_id", userInfo.getUserId());
      requestParams.put("access_id", userInfo.getAccessInfo().getAccessId());
    } catch (JSONException e) {
      LogUtil.e(TAG, "JsonException in requestParams makeup in packageVerification", e);
    }

    JSONObject jsonObjectResponse = null;
    try {
      jsonObjectResponse = HttpUtil.request(
          new URL(mURLFacePairVerification),
          "POST",
          userInfo.getAccessInfo(),
          "",
          requestParams,
          2000,
          15000);
    } catch (JSONException e) {
      LogUtil.e(TAG, e.getMessage(), e);
      jsonObjectResponse = new JSONObject();
    }
    try {
      if (jsonObjectResponse.getInt("rtn") != 0) {
        LogUtil.w(TAG, "Request error: " + jsonObjectResponse.toString());
      } else {
        LogUtil.i(TAG, "Response content: " + jsonObjectResponse.toString());
      }
    } catch (JSONException e) {
      LogUtil.e(TAG, "JsonException in response", e);
    }

    PairVerificationResult result = new PairVerificationResult();
    try {
      // Here message is read first, so it is kept even when the verification fields are absent; a
      // missing similarity still skips the package block below.
      result.explanation = jsonObjectResponse.getString("message");
      result.result = jsonObjectResponse.getInt("pair_verify_result");
      result.similarity = jsonObjectResponse.getDouble("pair_verify_similarity");

      // getJSONObject throws when the key is absent rather than returning null, so an absent
      // package result is handled by the catch block and leaves customerDefinedContent and
      // imageContents untouched.
      JSONObject queryImagePackageResult =
          jsonObjectResponse.getJSONObject("query_image_package_result");
      if (queryImagePackageResult != null) {
        result.customerDefinedContent =
            queryImagePackageResult.getString("customer_defined_content");
        JSONArray jsonArrayBase64EncodedImageContent =
            queryImagePackageResult.getJSONArray("query_image_contents");
        // Images are appended in the server's order to the result's imageContents list.
        for (int i = 0; i < jsonArrayBase64EncodedImageContent.length(); i++) {
          result.imageContents.add(jsonArrayBase64EncodedImageContent.getString(i));
        }
      }
    } catch (JSONException e) {
      LogUtil.w(TAG, "JsonException in response");
    }
    return result;
  }

  public PairVerificationResult packageVerification(byte[] imagesPackage)
      throws TimeoutException, IOException {
    // Same encoding step as the other byte[] overloads before delegating.
    return packageVerification(Base64.encodeToString(imagesPackage, Base64.NO_WRAP));
  }

  /**
   * 解析捕捉数据并返回其中的各个图片
   *
   * @param base64ImagesPackage base64 编码过的捕捉数据结果
   * @return 捕捉数据中包含的各个图片，以 base64 格式编码
   * */
  public ArrayList<String> decodePackage(String base64ImagesPackage)
      throws TimeoutException, IOException {
    JSONObject requestParams = new JSONObject();
    try {
      // Uses the face_verification URL to have the package unpacked; the body carries the fixed
      // user id "SaasClientTester" and no access_id, while the stored access info still goes to
      // HttpUtil.request.
      requestParams.put("query_image_package", base64ImagesPackage);
      requestParams.put("query_image_package_return_image_list", true);
      requestParams.put("user_id", "SaasClientTester");
    } catch (JSONException e) {
      LogUtil.e(TAG, "JsonException in requestParams makeup in packageVerification", e);
    }
    JSONObject jsonObjectResponse = null;
    try {
      jsonObjectResponse = HttpUtil.request(
          new URL(mURLFacePairVerification),
          "POST",
          userInfo.getAccessInfo(),
          "",
          requestParams,
          2000,
          15000);
    } catch (JSONException e) {
      LogUtil.e(TAG, e.getMessage(), e);
      jsonObjectResponse = new JSONObject();
    }
    // The list is empty when the reply has no package result, and keeps any images read before an
    // element that fails.
    ArrayList<String> images = new ArrayList<String>();
    try {
      if (jsonObjectResponse.getInt("rtn") != 0) {
        LogUtil.w(TAG, "Request error: " + jsonObjectResponse.toString());
      } else {
        LogUtil.i(TAG, "Response content: " + jsonObjectResponse.toString());
      }
    } catch (JSONException e) {
      LogUtil.e(TAG, "JsonException in response", e);
    }
    // Images are collected regardless of rtn, so an error reply that still carries
    // query_image_contents yields them.
    try {
      JSONObject queryImagePackageResult =
          jsonObjectResponse.getJSONObject("query_image_package_result");
      if (queryImagePackageResult != null) {
        JSONArray jsonArrayBase64EncodedImageContent =
            queryImagePackageResult.getJSONArray("query_image_contents");
        for (int i = 0; i < jsonArrayBase64EncodedImageContent.length(); i++) {
          images.add(jsonArrayBase64EncodedImageContent.getString(i));
        }
      }
    } catch (JSONException e) {
      LogUtil.w(TAG, "JsonException in response");
    }
    return images;
  }

  public ArrayList<String> decodePackage(byte[] imagesPackage) throws TimeoutException, IOException {
    return decodePackage(Base64.encodeToString(imagesPackage, Base64.NO_WRAP));
  }

  /**
   * 图片与图片直接相比
   *
   * @param base64DatabaseImageContent 用作 Database 的图片数据
   * @param base64QueryImageContent 用作 Query 的图片数据
   * @param databaseImageType 数据库中文件的类型
   * @return PairVerificationResult
   * @throws TimeoutException 连接超时
   * @throws IOException 网络错误
   */
  public PairVerificationResult verificationImageVsImage(
      String base64DatabaseImageContent,
      String base64QueryImageContent,
      int databaseImageType,
      boolean checkAntiScreen,
      int checkDarkIlluminationLevel)
      throws TimeoutException, IOException {
    JSONObject requestParams = new JSONObject();
    try {
      // Both images travel in this one request with no user_id; query_image_type is always 3,
      // while the database type comes from the caller.
      requestParams.put("query_image_content", base64QueryImageContent);
      requestParams.put("query_image_type", 3);
      requestParams.put("database_image_content", base64DatabaseImageContent);
      requestParams.put("database_image_type", databaseImageType);
      requestParams.put("auto_rotate_for_database", true);
      requestParams.put("query_image_package_check_anti_screen", checkAntiScreen);
      // Dark-illumination keys are sent only for a positive level: 1 maps to low, 2 to medium, 3
      // to high, and any other positive value, such as 5, keeps the initial high; 0 or a negative
      // value omits both keys.
      if (checkDarkIlluminationLevel > 0) {
        requestParams.put("query_image_package_check_dark_illumination", true);
        String level = "high";
        switch (checkDarkIlluminationLevel) {
          case 1:
            level = "low";
            break;
          case 2:
            level = "medium";
            break;
          case 3:
            level = "high";
            break;
          default:
            break;
        }
        requestParams.put("query_image_package_check_dark_illumination_threshold", level);
      }
    } catch (JSONException e) {
      LogUtil.e(TAG, "JsonException in requestParams makeup in verificationImageVsImage", e);
    }

    JSONObject jsonObjectResponse = null;
    try {
      jsonObjectResponse = HttpUtil.request(
          new URL(mURLVerifyPairImages),
          "POST",
          userInfo.getAccessInfo(),
          "",
          requestParams,
          2000,
          15000);
    } catch (JSONException e) {
      LogUtil.e(TAG, e.getMessage(), e);
      jsonObjectResponse = new JSONObject();
    }
    // rtn is kept and copied into the result, unlike in faceVerification and packageVerification,
    // so the caller can inspect the service's return code.
    int rtn = 0;
    try {
      rtn = jsonObjectResponse.getInt("rtn");
      if (rtn != 0) {
        LogUtil.w(TAG, "Request error: " + jsonObjectResponse.toString());
      } else {
        LogUtil.i(TAG, "Response content: " + jsonObjectResponse.toString());
      }
    } catch (JSONException e) {
      LogUtil.e(TAG, "JsonException in response", e);
    }

    PairVerificationResult result = new PairVerificationResult();

    try {
      // Assigned before any read that can throw, so the return code is recorded even when the
      // reply lacks message or the verification fields.
      result.rtn = rtn;
      result.explanation = jsonObjectResponse.getString("message");
      result.result = jsonObjectResponse.getInt("pair_verify_result");
      result.similarity = jsonObjectResponse.getDouble("pair_verify_similarity");
      JSONObject queryImagePackageResult =
          jsonObjectResponse.getJSONObject("query_image_package_result");
      if (queryImagePackageResult != null) {
        // Check flags and scores use opt reads: a missing flag becomes false and a missing score
        // -1, without aborting the other reads.
        result.isAntiScreenCheckPassed =
            queryImagePackageResult.optBoolean("is_anti_screen_check_passed", false);
        result.isAntiScreenCheckScore =
            queryImagePackageResult.optDouble("is_anti_screen_check_score", -1);
        result.isDarkIlluminationCheckPassed =
            queryImagePackageResult.optBoolean("is_dark_illumination_check_passed", false);
        result.isDarkIlluminationCheckScore =
            queryImagePackageResult.optDouble("is_dark_illumination_check_score", -1);
      }
    } catch (JSONException e) {
      LogUtil.w(TAG, "JsonException in response");
    }
    return result;
  }

  public PairVerificationResult verificationImageVsImage(
      byte[] databaseImageContent,
      byte[] queryImageContent,
      int databaseImageType,
      boolean checkAntiScreen,
      int checkDarkIlluminationLevel)
      throws TimeoutException, IOException {
    // Encodes both images without line wraps and passes the remaining options through unchanged.
    return verificationImageVsImage(
        Base64.encodeToString(databaseImageContent, Base64.NO_WRAP),
        Base64.encodeToString(queryImageContent, Base64.NO_WRAP),
        databaseImageType,
        checkAntiScreen,
        checkDarkIlluminationLevel);
  }

  /**
   * 捕捉到的照片直接与图片数据直接相比
   *
   * @param base64DatabaseImageContent 用作 Database 的图片数据
   * @param base64QueryImagePackageContent 用作 Query 的图片数据
   * @param databaseImageType 数据库中文件的类型
   * @return PairVerificationResult
   * @throws TimeoutException 连接超时异常
   * @throws IOException 网络异常
   */
  public PairVerificationResult verificationImageVsPackage(
      String base64DatabaseImageContent,
      String base64QueryImagePackageContent,
      int databaseImageType,
      boolean checkAntiScreen,
      int checkDarkIlluminationLevel)
      throws TimeoutException, IOException {
    JSONObject requestParams = new JSONObject();
    try {
      // Same shape as verificationImageVsImage, but the query is a capture package; the body also
      // turns on auto-rotation for the query, the returned image list and the same-person check.
      requestParams.put("query_image_package", base64QueryImagePackageContent);
      requestParams.put("query_image_type", 3);
      requestParams.put("database_image_content", base64DatabaseImageContent);
      requestParams.put("database_image_type", databaseImageType);
      requestParams.put("auto_rotate_for_database", true);
      requestParams.put("auto_rotate_for_query", true);
      requestParams.put("query_image_package_return_image_list", true);
      requestParams.put("query_image_package_check_same_person", true);
      requestParams.put("query_image_package_check_anti_screen", checkAntiScreen);
      // Same level mapping as verificationImageVsImage: 2 sends medium, 7 sends high, and 0 sends
      // neither key.
      if (checkDarkIlluminationLevel > 0) {
        requestParams.put("query_image_package_check_dark_illumination", true);
        String level = "high";
        switch (checkDarkIlluminationLevel) {
          case 1:
            level = "low";
            break;
          case 2:
            level = "medium";
            break;
          case 3:
            level = "high";
            break;
          default:
            break;
        }
        requestParams.put("query_image_package_check_dark_illumination_threshold", level);
      }
    } catch (JSONException e) {
      LogUtil.e(TAG, "JsonException in requestParams makeup in verificationImageVsPackage", e);
    }

    JSONObject jsonObjectResponse = null;
    try {
      jsonObjectResponse = HttpUtil.request(
          new URL(mURLVerifyPairImages),
          "POST",
          userInfo.getAccessInfo(),
          "",
          requestParams,
          2000,
          15000);
    } catch (JSONException e) {
      LogUtil.e(TAG, e.getMessage(), e);
      jsonObjectResponse = new JSONObject();
    }
    int rtn = 0;
    try {
      rtn = jsonObjectResponse.getInt("rtn");
      if (rtn != 0) {
        LogUtil.w(TAG, "Request error: " + jsonObjectResponse.toString());
      } else {
        LogUtil.i(TAG, "Response content: " + jsonObjectResponse.toString());
      }
    } catch (JSONException e) {
      LogUtil.e(TAG, "JsonException in response", e);
    }

    PairVerificationResult result = new PairVerificationResult();

    try {
      result.rtn = rtn;
      result.explanation = jsonObjectResponse.getString("message");
      // optInt and optDouble fall back to -1, so a reply without verification fields still lets
      // the package block run; message, read just above with getString, must be present or
      // everything after it is skipped.
      result.result = jsonObjectResponse.optInt("pair_verify_result", -1);
      result.similarity = jsonObjectResponse.optDouble("pair_verify_similarity", -1);

      JSONObject queryImagePackageResult =
          jsonObjectResponse.getJSONObject("query_image_package_result");
      if (queryImagePackageResult != null) {
        JSONArray jsonArrayBase64EncodedImageContent =
            queryImagePackageResult.getJSONArray("query_image_contents");
        for (int i = 0; i < jsonArrayBase64EncodedImageContent.length(); i++) {
          result.imageContents.add(jsonArrayBase64EncodedImageContent.getString(i));
        }

        // A missing is_same_person counts as true, while the missing check flags count as false.
        result.isSamePerson = queryImagePackageResult.optBoolean("is_same_person", true);
        result.isAntiScreenCheckPassed =
            queryImagePackageResult.optBoolean("is_anti_screen_check_passed", false);
        result.isAntiScreenCheckScore =
            queryImagePackageResult.optDouble("is_anti_screen_check_score", -1);
        result.isDarkIlluminationCheckPassed =
            queryImagePackageResult.optBoolean("is_dark_illumination_check_passed", false);
        result.isDarkIlluminationCheckScore =
            queryImagePackageResult.optDouble("is_dark_illumination_check_score", -1);
      }
    } catch (JSONException e) {
      LogUtil.w(TAG, "JsonException in response");
    }
    return result;
  }

  public PairVerificationResult verificationImageVsPackage(
      String base64DatabaseImageContent,
      byte[] queryImagePackage,
      int databaseImageType,
      boolean checkAntiScreen,
      int checkDarkIlluminationLevel)
      throws TimeoutException, IOException {
    // Mixed overload: the database image is already Base64 text and only the package is encoded
    // here.
    return verificationImageVsPackage(
        base64DatabaseImageContent,
        Base64.encodeToString(queryImagePackage, Base64.NO_WRAP),
        databaseImageType,
        checkAntiScreen,
        checkDarkIlluminationLevel);
  }

  public PairVerificationResult verificationImageVsPackage(
      byte[] databaseImageContent,
      byte[] queryImagePackage,
      int databaseImageType,
      boolean checkAntiScreen,
      int checkDarkIlluminationLevel)
      throws TimeoutException, IOException {
    return verificationImageVsPackage(
        Base64.encodeToString(databaseImageContent, Base64.NO_WRAP),
        Base64.encodeToString(queryImagePackage, Base64.NO_WRAP),
        databaseImageType,
        checkAntiScreen,
        checkDarkIlluminationLevel);
  }

  /**
   * 捕捉数据翻拍检测
   *
   * @param imagePackage 捕捉数据结果
   * @return 翻拍检测的结果
   * @throws TimeoutException 网络连接超时
   * @throws IOException 网络连接异常
   */
  public PairVerificationResult checkFanpai(byte[] imagePackage)
      throws TimeoutException, IOException {
    JSONObject requestParams = new JSONObject();
    try {
      // The body holds only the encoded package, with the anti-screen and same-person checks
      // always on and no user or access ids; the access info still goes to HttpUtil.request.
      requestParams.put("query_image_package",
          Base64.encodeToString(imagePackage, Base64.NO_WRAP));
      requestParams.put("query_image_package_check_anti_screen", true);
      requestParams.put("query_image_package_check_same_person", true);
    } catch (JSONException e) {
      LogUtil.e(TAG, "JsonException in requestParams makeup in packageVerification", e);
    }

    JSONObject jsonObjectResponse = null;
    try {
      jsonObjectResponse = HttpUtil.request(
          new URL(mURLCheckFanpai),
          "POST",
          userInfo.getAccessInfo(),
          "",
          requestParams,
          2000,
          15000);
    } catch (JSONException e) {
      LogUtil.e(TAG, e.getMessage(), e);
      jsonObjectResponse = new JSONObject();
    }
    int rtn = 0;
    try {
      rtn = jsonObjectResponse.getInt("rtn");
      if (rtn != 0) {
        LogUtil.w(TAG, "Request error: " + jsonObjectResponse.toString());
      } else {
        LogUtil.i(TAG, "Response content: " + jsonObjectResponse.toString());
      }
      // The reply is logged again at debug level whatever rtn is.
      LogUtil.d(TAG, "Response: " + jsonObjectResponse.toString());
    } catch (JSONException e) {
      LogUtil.e(TAG, "JsonException in response", e);
    }

    PairVerificationResult result = new PairVerificationResult();
    try {
      result.rtn = rtn;
      result.explanation = jsonObjectResponse.getString("message");
      JSONObject queryImagePackageResult =
          jsonObjectResponse.getJSONObject("query_image_package_result");
      if (queryImagePackageResult != null) {
        // Strict get reads are used here, unlike the opt reads in the verification methods, so a
        // reply missing is_anti_screen_check_score stops before is_same_person and the image list
        // are read.
        result.isAntiScreenCheckPassed =
            queryImagePackageResult.getBoolean("is_anti_screen_check_passed");
        result.isAntiScreenCheckScore =
            queryImagePackageResult.getDouble("is_anti_screen_check_score");
        result.isSamePerson = queryImagePackageResult.getBoolean("is_same_person");

        JSONArray jsonArrayBase64EncodedImageContent =
            queryImagePackageResult.getJSONArray("query_image_contents");
        for (int i = 0; i < jsonArrayBase64EncodedImageContent.length(); i++) {
          result.imageContents.add(jsonArrayBase64EncodedImageContent.getString(i));
        }
      }
    } catch (JSONException e) {
      LogUtil.e(TAG, "JsonException in response", e);
    }
    return result;
  }

  /**
   * 三图比对：用户库中的人脸 (a)、与身份证关联的人脸 (b)、待验证的人脸 (c)
   *
   * @param base64DatabaseImageContent 图 a，base64 编码
   * @param base64IdcardImageContent 图 b，base64 编码
   * @param base64QueryImageContent 图 c，base64 编码
   * @return 比对结果，包含 similarity、similarityIdcardDatabase (a 与 b)、
   *   similarityQueryIdcard (c 与 b)、similarityQueryDatabase (c 与 a)
   * @throws TimeoutException 网络连接超时
   * @throws IOException 网络连接异常
   */
  public PairVerificationResult tripleVerification(String base64DatabaseImageContent,
                                                   String base64IdcardImageContent,
                                                   String base64QueryImageContent)
          throws TimeoutException, IOException {
    // Each image is wrapped under its own key, giving a body like {upload_database_image:
    // {user_info: {image_content: a}}, upload_idcard_image: {user_info: {image_content: b}},
    // verify_query_image: {user_info: {image_content: c}}}.
    JSONObject requestParams = new JSONObject();
    JSONObject uploadDatabseImage = new JSONObject();
    JSONObject uploadDatabseImageMeta = new JSONObject();
    JSONObject uploadIdcardImage = new JSONObject();
    JSONObject uploadIdcardImageMeta = new JSONObject();
    JSONObject verifyQueryImage = new JSONObject();
    JSONObject verifyQueryImageMeta = new JSONObject();
    try {
      uploadDatabseImageMeta.put("image_content", base64DatabaseImageContent);
      uploadDatabseImage.put("user_info", uploadDatabseImageMeta);
      requestParams.put("upload_database_image", uploadDatabseImage);
      uploadIdcardImageMeta.put("image_content", base64IdcardImageContent);
      uploadIdcardImage.put("user_info", uploadIdcardImageMeta);
      requestParams.put("upload_idcard_image", uploadIdcardImage);
      verifyQueryImageMeta.put("image_content", base64QueryImageContent);
      verifyQueryImage.put("user_info", verifyQueryImageMeta);
      requestParams.put("verify_query_image", verifyQueryImage);

    } catch (JSONException e) {
      LogUtil.e(TAG, "JsonException in requestParams makeup in tripleVerification", e);
    }

    JSONObject jsonObjectResponse = null;
    try {
      jsonObjectResponse = HttpUtil.request(
              new URL(mURLTripleVerification),
              "POST",
              userInfo.getAccessInfo(),
              "",
              requestParams,
              2000,
              15000);
    } catch (JSONException e) {
      LogUtil.e(TAG, e.getMessage(), e);
      jsonObjectResponse = new JSONObject();
    }
    int rtn = 0;
    try {
      rtn = jsonObjectResponse.getInt("rtn");
      if (rtn != 0) {
        LogUtil.w(TAG, "Request error: " + jsonObjectResponse.toString());
      } else {
        LogUtil.i(TAG, "Response content: " + jsonObjectResponse.toString());
      }
    } catch (JSONException e) {
      LogUtil.e(TAG, "JsonException in response", e);
    }
    PairVerificationResult result = new PairVerificationResult();
    try {
      // The four similarities are read from the nested verify_result in order, so a missing
      // similarity_query_idcard leaves it and similarityQueryDatabase at their defaults while the
      // first two are filled.
      result.rtn = rtn;
      result.explanation = jsonObjectResponse.getString("message");
      JSONObject verifyResult =
              jsonObjectResponse.getJSONObject("verify_result");
      if (verifyResult != null) {
        result.similarity = verifyResult.getDouble("similarity");
        result.similarityIdcardDatabase = verifyResult.getDouble("similarity_idcard_database");
        result.similarityQueryIdcard = verifyResult.getDouble("similarity_query_idcard");
        result.similarityQueryDatabase = verifyResult.getDouble("similarity_query_database");


      }
    } catch (JSONException e) {
      LogUtil.w(TAG, "JsonException in response");
    }
    return result;
  }



}
