// Stand-in for Supabase Auth (GoTrue, /auth/v1): email+password users kept in memory with salted PBKDF2 hashes,
// HS256 JWT access tokens whose sub is the user id, rotating refresh tokens, optional email confirmation.
package stubs.server

import kotlinx.serialization.json.*
import java.security.MessageDigest
import java.security.SecureRandom
import java.time.Instant
import java.util.Base64
import java.util.UUID
import javax.crypto.Mac
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec

class Auth(private val db: Db, secret: String) {
    class User(val id: String, val email: String, val salt: ByteArray, val hash: ByteArray, val createdAt: Instant, var confirmedAt: Instant?)

    private val key = SecretKeySpec(secret.toByteArray(), "HmacSHA256")
    private val random = SecureRandom()
    private val users = mutableMapOf<String, User>()          // by email (lower case)
    private val refreshTokens = mutableMapOf<String, String>()  // refresh token → user id

    /** When true, signup answers with the user alone and sign-in waits for [confirm]. */
    @Volatile var confirmEmail = false
    var accessTokenSeconds = 3600L

    @Synchronized fun reset() { users.clear(); refreshTokens.clear() }

    @Synchronized fun signup(email: String?, password: String?): JsonObject {
        val mail = email?.trim()?.lowercase().orEmpty()
        if (password.isNullOrEmpty()) throw authError(422, "validation_failed", "Signup requires a valid password")
        if (!Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+").matches(mail)) throw authError(400, "validation_failed", "Unable to validate email address: invalid format")
        if (password.length < 6) throw authError(422, "weak_password", "Password should be at least 6 characters.")
        if (mail in users) throw authError(422, "user_already_exists", "User already registered")
        val salt = ByteArray(16).also(random::nextBytes)
        val now = Instant.now()
        // Passwords are kept as PBKDF2 hashes, while GoTrue uses bcrypt; only this stub's own
        // sign-in check reads them.
        val user = User(UUID.randomUUID().toString(), mail, salt, hash(password, salt), now, if (confirmEmail) null else now)
        users[mail] = user
        db.insert("profiles", buildJsonObject { put("id", user.id); put("username", JsonNull); put("avatar_url", JsonNull) })
        return if (confirmEmail) userJson(user) + ("confirmation_sent_at" to JsonPrimitive(now.toString())) else session(user)
    }

    @Synchronized fun confirm(email: String) { users[email.lowercase()]?.let { if (it.confirmedAt == null) it.confirmedAt = Instant.now() } }

    @Synchronized fun password(email: String?, password: String?): JsonObject {
        val user = users[email?.trim()?.lowercase()]
        if (user == null || password == null || !MessageDigest.isEqual(hash(password, user.salt), user.hash))
            throw grantError("Invalid login credentials")
        if (user.confirmedAt == null) throw grantError("Email not confirmed")
        return session(user)
    }

    @Synchronized fun refresh(token: String?): JsonObject {
        // A refresh token is removed on first use, so presenting it again fails at once. GoTrue
        // also revokes used tokens but still accepts them within a short reuse interval.
        val id = refreshTokens.remove(token ?: "") ?: throw grantError("Invalid Refresh Token: Refresh Token Not Found")
        return session(users.values.first { it.id == id })
    }

    /** Logout: scope local/others/global revokes this user's refresh tokens (one session per token here, so all of them). */
    @Synchronized fun logout(uid: Uid) {
        val id = uid.id ?: throw authError(401, "no_authorization", "This endpoint requires a Bearer token")
        refreshTokens.values.removeAll { it == id }
    }

    @Synchronized fun user(uid: Uid): JsonObject =
        users.values.firstOrNull { it.id == uid.id }?.let(::userJson) ?: throw authError(401, "bad_jwt", "invalid JWT: unable to parse or verify signature")

    private fun session(user: User): JsonObject {
        val now = Instant.now().epochSecond
        val refresh = UUID.randomUUID().toString().replace("-", "")
        refreshTokens[refresh] = user.id
        return buildJsonObject {
            put("access_token", token(buildJsonObject {
                put("sub", user.id); put("email", user.email); put("role", "authenticated"); put("aud", "authenticated")
                put("iat", now); put("exp", now + accessTokenSeconds)
            }))
            put("token_type", "bearer"); put("expires_in", accessTokenSeconds); put("expires_at", now + accessTokenSeconds)
            put("refresh_token", refresh); put("user", userJson(user))
        }
    }

    private fun userJson(u: User) = buildJsonObject {
        put("id", u.id); put("aud", "authenticated"); put("role", "authenticated"); put("email", u.email)
        u.confirmedAt?.let { put("email_confirmed_at", it.toString()); put("confirmed_at", it.toString()) }
        put("phone", ""); put("created_at", u.createdAt.toString()); put("updated_at", u.createdAt.toString())
        putJsonObject("app_metadata") { put("provider", "email"); putJsonArray("providers") { add("email") } }
        putJsonObject("user_metadata") {}
        putJsonArray("identities") {}
    }

    // ---- JWT (HS256) ----

    fun token(claims: JsonObject): String {
        val enc = Base64.getUrlEncoder().withoutPadding()
        val body = enc.encodeToString("""{"alg":"HS256","typ":"JWT"}""".toByteArray()) + "." + enc.encodeToString(claims.toString().toByteArray())
        return body + "." + enc.encodeToString(mac(body))
    }

    /** Claims of a token this server signed and that has not expired, else null. */
    fun verify(token: String?): JsonObject? {
        val parts = token?.split('.')?.takeIf { it.size == 3 } ?: return null
        val sig = runCatching { Base64.getUrlDecoder().decode(parts[2]) }.getOrNull() ?: return null
        if (!MessageDigest.isEqual(sig, mac(parts[0] + "." + parts[1]))) return null
        val claims = runCatching { Json.parseToJsonElement(String(Base64.getUrlDecoder().decode(parts[1]))).jsonObject }.getOrNull() ?: return null
        val exp = claims["exp"]?.jsonPrimitive?.longOrNull
        return claims.takeIf { exp == null || exp > Instant.now().epochSecond }
    }

    /** Who a Bearer token (or realtime access_token) belongs to; anything unverifiable is anon. */
    fun uid(token: String?): Uid {
        val c = verify(token) ?: return Uid.ANON
        return if (c["role"]?.jsonPrimitive?.content == "service_role") Uid.SERVICE else Uid(c["sub"]?.jsonPrimitive?.contentOrNull)
    }

    val anonKey get() = token(buildJsonObject { put("role", "anon"); put("iss", "supabase-stub") })
    val serviceKey get() = token(buildJsonObject { put("role", "service_role"); put("iss", "supabase-stub") })

    private fun mac(s: String) = Mac.getInstance("HmacSHA256").apply { init(key) }.doFinal(s.toByteArray())

    private fun hash(password: String, salt: ByteArray) =
        SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(PBEKeySpec(password.toCharArray(), salt, 10_000, 256)).encoded

    companion object {
        fun authError(status: Int, code: String, msg: String) =
            ApiError(status, buildJsonObject { put("code", status); put("error_code", code); put("msg", msg) })
        fun grantError(description: String) =
            ApiError(400, buildJsonObject { put("error", "invalid_grant"); put("error_description", description) })
    }
}

private operator fun JsonObject.plus(p: Pair<String, JsonElement>) = JsonObject(this.toMap() + p)
