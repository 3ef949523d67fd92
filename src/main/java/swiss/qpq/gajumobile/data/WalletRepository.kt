/*
 * Stores each wallet in its own file under the app's private "wallets" directory. Saving turns the
 * wallet into JSON, has EncryptionService encrypt it into an envelope, and writes that envelope as
 * JSON. Loading reverses these steps and turns any read, decode or decrypt failure into null.
 * refreshAccount and deleteAccount work through loadWallet and saveWallet: they read the whole
 * wallet, replace or remove one account, and write the whole wallet back.
 */
package swiss.qpq.gajumobile.data

import android.content.Context
import android.util.Log
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import swiss.qpq.gajumaru.core.tools.NodeClient
import swiss.qpq.gajumobile.data.models.Account
import swiss.qpq.gajumobile.data.models.CachedBalance
import swiss.qpq.gajumobile.data.models.Wallet
import swiss.qpq.gajumobile.security.EncryptedEnvelope
import swiss.qpq.gajumobile.security.EncryptionService

/**
 * Manages encrypted wallet storage and retrieval
 */
class WalletRepository(private val context: Context) {
    
    /**
     * prettyPrint shapes both the encrypted wallet JSON and the envelope JSON on disk. Decoding
     * reads either form.
     */
    private val json = Json {
        prettyPrint = true
    }
    
    /**
     * Save wallet to encrypted storage
     */
    fun saveWallet(wallet: Wallet) {
        val walletJson = json.encodeToString(wallet)
        val plaintext = walletJson.toByteArray(Charsets.UTF_8)
        
        // Encrypt the wallet data
        val envelope = EncryptionService.encrypt(context, plaintext)
        
        // Store encrypted envelope
        val envelopeJson = json.encodeToString(envelope)
        val file = getWalletFile(wallet.id)
        // writeText replaces any existing file for this id, so saving is also how updates are
        // stored.
        file.writeText(envelopeJson)
    }
    
    /**
     * Load wallet from encrypted storage
     */
    fun loadWallet(walletId: String): Wallet? {
        val file = getWalletFile(walletId)
        
        // A missing file returns null without attempting decryption. A corrupt file also ends as
        // null through the catch, so callers cannot tell the two cases apart.
        if (!file.exists()) {
            return null
        }
        
        return try {
            val envelopeJson = file.readText()
            val envelope = json.decodeFromString<EncryptedEnvelope>(envelopeJson)
            
            // Decrypt
            val plaintext = EncryptionService.decrypt(context, envelope)
            val walletJson = String(plaintext, Charsets.UTF_8)
            
            json.decodeFromString<Wallet>(walletJson)
        } catch (e: Exception) {
            Log.e("WalletRepository", "Failed to load wallet", e)
            null
        }
    }
    
    /**
     * Delete wallet from storage
     */
    fun deleteWallet(walletId: String) {
        val file = getWalletFile(walletId)
        if (file.exists()) {
            // Deleting an unknown id does nothing.
            file.delete()
        }
    }
    
    /**
     * List all wallet IDs
     */
    fun listWallets(): List<String> {
        val dir = File(context.filesDir, "wallets")
        if (!dir.exists()) {
            return emptyList()
        }
        
        // listFiles gives null if the directory cannot be read, and the elvis turns that into an
        // empty list. For example, "wallet_abc.gaju" yields "abc", which is the id getWalletFile
        // used to build that name.
        return dir.listFiles { _, name ->
            name.startsWith("wallet_") && name.endsWith(".gaju")
        }?.map { file ->
            file.name.removePrefix("wallet_").removeSuffix(".gaju")
        } ?: emptyList()
    }
    
    /**
     * Refresh account balance
     */
    suspend fun refreshAccount(walletId: String, accountId: String): Account? {
        // An unknown wallet or account returns null, the same result as a network failure.
        val wallet = loadWallet(walletId) ?: return null
        val account = wallet.accounts.find { it.id == accountId } ?: return null
        
        // Create NodeClient from endpoints
        val endpoints = wallet.endpoints.map {
            NodeClient.Endpoint(it.host, it.port, it.useTls)
        }
        val nodeClient = NodeClient(endpoints)
        
        // Fetch balance from network
        val accountData = try {
            // Only the network call moves to the IO dispatcher. The file reads, decryption and
            // encryption in loadWallet and saveWallet run on the caller's dispatcher.
            withContext(Dispatchers.IO) {
                nodeClient.account(account.gajuId)
            }
        } catch (e: Exception) {
            Log.e("WalletRepository", "Failed to refresh account", e)
            // This returns from refreshAccount itself, so nothing is written to disk when the
            // fetch fails.
            return null
        }
        
        // If the response has no "balance" key, the cached balance is stored as "0".
        return try {
            // Read balance from account data
            val balance = accountData["balance"]?.toString() ?: "0"
            
            // Create updated account with cached balance
            val updatedAccount = account.copy(
                cachedBalance = CachedBalance(
                    totalPucks = balance,  // balance is already a String
                    chainId = wallet.networkId,
                    timestamp = System.currentTimeMillis()
                )
            )
            
            // Update wallet
            val updatedAccounts = wallet.accounts.map {
                // Only the account with the matching id is swapped out, and the list order is
                // kept.
                if (it.id == accountId) updatedAccount else it
            }
            val updatedWallet = wallet.copy(accounts = updatedAccounts)
            
            // Save updated wallet
            saveWallet(updatedWallet)
            
            updatedAccount
        } catch (e: Exception) {
            Log.e("WalletRepository", "Failed to refresh account", e)
            null
        }
    }
    
    /**
     * Delete an account from a wallet
     * If it's the last account, deletes the entire wallet
     */
    fun deleteAccount(walletId: String, accountId: String) {
        // If the wallet cannot be loaded, the call silently does nothing.
        val wallet = loadWallet(walletId) ?: return
        
        // Remove the account
        val updatedAccounts = wallet.accounts.filter { it.id != accountId }
        
        // If no accounts remain, delete the entire wallet
        if (updatedAccounts.isEmpty()) {
            // Removing the last account deletes the whole file, so a later loadWallet for this id
            // returns null.
            deleteWallet(walletId)
        } else {
            // Otherwise, save the updated wallet
            val updatedWallet = wallet.copy(accounts = updatedAccounts)
            saveWallet(updatedWallet)
        }
    }
    
    private fun getWalletFile(walletId: String): File {
        val dir = File(context.filesDir, "wallets")
        if (!dir.exists()) {
            dir.mkdirs()
        }
        // The id goes into the file name unchanged, between the "wallet_" prefix and ".gaju"
        // suffix that listWallets strips off.
        return File(dir, "wallet_$walletId.gaju")
    }
}
