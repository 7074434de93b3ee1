/*
 * Produces app-integrity values and hides views from accessibility services. The signing
 * certificate is hashed and Base64-encoded, then AES/CBC-encrypted with the current user id as the
 * key and hex-encoded. Views get a delegate that swallows accessibility events and actions and
 * exposes a provider with empty nodes.
 */
package com.calravel.base.util

import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Bundle
import android.support.v4.view.ViewCompat
import android.util.Base64
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo
import android.view.accessibility.AccessibilityNodeProvider
import com.crashlytics.android.Crashlytics
import com.calravel.base.BaseApplication
import com.calravel.base.cache.CacheManager
import com.calravel.base.exception.StampException
import java.nio.charset.Charset
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object SecurityHelper {
    private var transformation = "AES/CBC/PKCS5Padding"

    /**
     * Only the first signature is hashed, with the "SHA" digest, then Base64-encoded; the DEFAULT
     * flag appends a line break that becomes part of the encrypted text. No signatures, or any
     * exception, gives null.
     */
    fun getSignatureHash(): String? {
        val packageInfo: PackageInfo

        try {

            packageInfo = BaseApplication.instance!!.packageManager.getPackageInfo(BaseApplication.instance!!.packageName, PackageManager.GET_SIGNATURES)

            val signatures = packageInfo.signatures

            if (signatures.size > 0) {
                val signature = signatures[0]

                val md = MessageDigest.getInstance("SHA")
                md.update(signature.toByteArray())

                return Base64.encodeToString(md.digest(), Base64.DEFAULT)
            }
        } catch (e1: PackageManager.NameNotFoundException) {
            e1.printStackTrace()
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return null
    }

    /**
     * Null when no user id is cached. Exceptions, for example a key whose UTF-8 length is not a
     * valid AES size or a null hash, are reported to Crashlytics as a StampException and also give
     * null.
     */
    fun getEncryptedDeviceId(): String? {
        try {
            val didKey = CacheManager.currentUserId
            if (didKey != null) {
                return aesEncrypt(getSignatureHash(), didKey)
            } else return null
        } catch (e: Exception) {
            Crashlytics.logException(StampException())
        }
        return null
    }

    /**
     * Marks the view and its whole subtree as not important for accessibility, on top of the
     * silent delegate.
     */
    fun disableAccessibility(view: View) {
        view.accessibilityDelegate = QuietAccessibilityDelegate()
        ViewCompat.setImportantForAccessibility(view, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS)
    }

    /**
     * The key and the IV are the UTF-8 bytes of their strings, and ivText gives the 16 bytes that
     * CBC needs. Because of PKCS5 padding, a 30-byte input gives 32 cipher bytes and 64 hex
     * characters.
     */
    private fun aesEncrypt(plainText: String?, key: String): String {
        val aesKey = SecretKeySpec(key.toByteArray(Charset.forName("UTF-8")), "AES")
        val ivSpec = IvParameterSpec(ivText.toByteArray(Charset.forName("UTF-8")))
        val cipher = Cipher.getInstance(transformation)
        cipher.init(Cipher.ENCRYPT_MODE, aesKey, ivSpec)
        val bytes = plainText!!.toByteArray(Charset.forName("UTF-8"))
        return toHex(cipher.doFinal(bytes))
    }

    /**
     * Each byte is masked to 0..255 and written as two lowercase hex digits, padding values under
     * 0x10, e.g. -1 gives "ff" and 5 gives "05".
     */
    private fun toHex(bs: ByteArray): String {
        val digits = StringBuffer(2 * bs.size)
        for (i in bs.indices) {
            if ((bs[i].toInt() and 0xff) < 0x10) {
                digits.append("0")
            }
            digits.append((bs[i].toInt() and 0xff).toString(16))
        }
        return digits.toString()
    }

    private var ivText = "ABCDEFGHIJKLMNOP"


    /**
     * Drops outgoing events and reports every action as handled without performing it.
     */
    class QuietAccessibilityDelegate : View.AccessibilityDelegate() {

        override fun sendAccessibilityEvent(host: View, eventType: Int) {
            //disable host
        }

        override fun onPopulateAccessibilityEvent(host: View, event: AccessibilityEvent) {
            //disable host
        }

        override fun getAccessibilityNodeProvider(host: View): AccessibilityNodeProvider? {
            return NoOpNodeProvider()
        }

        override fun performAccessibilityAction(host: View, action: Int, args: Bundle): Boolean {
            return true //disable host
        }
    }

    /**
     * Every virtual node has empty names, text search finds nothing, and every action reports
     * success.
     */
    class NoOpNodeProvider : AccessibilityNodeProvider() {
        override fun performAction(virtualViewId: Int, action: Int, arguments: Bundle): Boolean {
            return true
        }

        override fun createAccessibilityNodeInfo(virtualViewId: Int): AccessibilityNodeInfo? {
            val info = AccessibilityNodeInfo.obtain()
            info.packageName = ""
            info.className = ""

            return info
        }

        override fun findAccessibilityNodeInfosByText(text: String, virtualViewId: Int): List<AccessibilityNodeInfo> {
            return emptyList()
        }

    }
}
