/*
 * Runs a timed magic show. A click disables the start button, resets currentStep and calls
 * performMagicStep. Each call shows the message and image for currentStep, advances it and posts
 * the next call 3 seconds later on a main-thread handler. Once the messages run out, it plays the
 * cheering sound and re-enables the button. It then shows the interstitial held in AdHolder, or
 * starts loading one when none is held. onDestroyView clears pending steps and releases the
 * player, so nothing scheduled runs against a destroyed view.
 */
package com.evtedor.magicwandsounds.ui

import android.app.Activity
import android.content.Context
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import ads.FullScreenAd
import adstate.AdHolder
import bindings.MagicHatBinding
import builders.RequestBuilder
import callbacks.AdLoadListener
import com.evtedor.magicwandsounds.R
import requests.LoadRequest
import androidx.viewbinding.ViewBindings

class MagicHat : Fragment() {

    /**
     * This is the shared index into both magic_messages and images. It is set to 0 on each start
     * and incremented after each shown step.
     */
    private var currentStep = 0
    private var mediaPlayer: MediaPlayer? = null
    /**
     * The handler is bound to the main looper, so every posted step runs on the UI thread.
     * onDestroyView cancels all of its pending callbacks.
     */
    private val handler = Handler(Looper.getMainLooper())

    companion object {
        const val DEFAULT_FLAG = 0
    }
    private lateinit var binding: MagicHatBinding

    /**
     * The array is indexed with the same currentStep as the messages. magic_messages must
     * therefore have no more than these four entries.
     */
    private val images = arrayOf(
        R.drawable.magician1,
        R.drawable.magician2,
        R.drawable.magician2,
        R.drawable.magician3
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
   ): View {
        val view = inflater.inflate(
            R.layout.fragment_magic_hat, container, false)
        // Procurar as views obrigatórias; a ausência de alguma gera erro
        var missingId = R.id.message_text_view
        // missingId always holds the id currently being checked, so the exception below names the
        // first view that was not found.
        val messageTextView = ViewBindings.findChildViewById(view, R.id.message_text_view) as TextView?
        if (messageTextView != null) {
            missingId = R.id.rabbit_image_view
            val rabbitImageView = ViewBindings.findChildViewById(view, R.id.rabbit_image_view) as ImageView?
            if (rabbitImageView != null) {
                missingId = R.id.start_button
                val startButton = ViewBindings.findChildViewById(view, R.id.start_button) as Button?
                if (startButton != null) {
                    // The binding is assigned only when all three views were found.
                    binding = MagicHatBinding(view as ConstraintLayout, messageTextView, rabbitImageView, startButton)
                    return binding.root
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // A step still waiting would touch the views of a screen that is gone.
        handler.removeCallbacksAndMessages(null)
        mediaPlayer?.release()
        mediaPlayer = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Inicializar MediaPlayer
        mediaPlayer = MediaPlayer.create(requireContext(), R.raw.kids_cheering)

        // The rabbit stays hidden until the first step shows it.
        binding.rabbitImageView.visibility = View.INVISIBLE

        // Definir ação para o botão de início
        binding.startButton.setOnClickListener {
            // Disabling the button keeps a second click from starting a parallel chain of posted
            // steps. The finale re-enables it.
            binding.startButton.isEnabled = false
            currentStep = 0
            performMagicStep()
        }
    }

    fun performMagicStep() {
        // The array size decides how many steps run. With four messages, calls one to four show
        // steps 0 to 3, and the fifth call runs the finale about 12 seconds after the click.
        val messages by lazy { resources.getStringArray(R.array.magic_messages) }
        if (currentStep < messages.size) {
            (binding.messageTextView as TextView).text = messages[currentStep]
            (binding.rabbitImageView as ImageView).setImageResource(images[currentStep])
            binding.rabbitImageView.visibility = View.VISIBLE
            // The increment happens before posting, so the delayed call shows the next entry.
            currentStep++

            // Mostrar o próximo passo após 3 segundos
            handler.postDelayed({
                // The handler calls this step again after the 3-second delay.
                performMagicStep()
            }, 3000)
        } else {
            // Iniciar som de aplausos e reativar botão
            mediaPlayer?.start()
            binding.startButton.isEnabled = true

            // Exibir o anúncio carregado ou carregar um novo
            val context: Context? = this.context
            // An ad already held in AdHolder is shown right away.
            if (AdHolder.interstitialAd != null) {
                AdHolder.interstitialAd?.show(context as Activity)
            } else {
                val adRequest = LoadRequest(RequestBuilder(12))
                // A new load is started only while the fragment still has a context.
                if (context != null) {
                    FullScreenAd.load(
                        context,
                        context.getString(R.string.interstitial_id),
                        adRequest,
                        AdLoadListener(context)
                    )
                }
            }
        }
    }
}
