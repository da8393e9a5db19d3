/*
 * Inflates fragment_magic_guess and binds its button and text view, throwing NullPointerException
 * with the resource name of the first one that is not found. onCreateView has to run before
 * onViewCreated, which reads the lateinit binding. onViewCreated creates the sound player and
 * wires the button. Each click writes the guess_button string into the text view and plays the
 * sound. onDestroyView releases the player.
 */
package com.evtedor.magicwandsounds.ui

import android.animation.AnimatorInflater
import android.animation.AnimatorSet
import android.media.MediaPlayer
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import bindings.TwoViewBinding
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.evtedor.magicwandsounds.R
import androidx.viewbinding.ViewBindings

class MagicGuess : Fragment() {
    /**
     * This is null until onViewCreated creates it, and null again after onDestroyView. It also
     * stays null when MediaPlayer.create fails, so the safe calls simply skip playback.
     */
    private var mediaPlayer: MediaPlayer? = null

    companion object {
        const val DEFAULT_FLAG = 0
    }
    private lateinit var binding: TwoViewBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
   ): View {
        val view = inflater.inflate(
            R.layout.fragment_magic_guess, container, false)
        // Procurar as views obrigatórias; a ausência de alguma gera erro
        var missingId = R.id.guessButton
        // missingId is advanced before each lookup, so the exception names the first absent view.
        // For example, if guessButton is found but resultTextView is not, it reports
        // resultTextView.
        val guessButton = ViewBindings.findChildViewById(view, R.id.guessButton) as Button?
        if (guessButton != null) {
            missingId = R.id.resultTextView
            val resultTextView = ViewBindings.findChildViewById(view, R.id.resultTextView) as TextView?
            if (resultTextView != null) {
                // The binding is assigned only on this path, where both views exist.
                binding = TwoViewBinding(view as ConstraintLayout, guessButton, resultTextView, 23, 0)
                return binding.getRoot()
            }
        }
        // This is reached only when one of the lookups above returned null.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The player is freed here, so it cannot outlive the fragment's view.
        mediaPlayer?.release()
        mediaPlayer = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Inicializar MediaPlayer
        mediaPlayer = MediaPlayer.create(requireContext(), R.raw.guess_sound)

        // Carregar animações
        val fadeInAnimator = AnimatorInflater.loadAnimator(requireContext(), R.animator.fade_in) as AnimatorSet
        val fadeOutAnimator = AnimatorInflater.loadAnimator(requireContext(), R.animator.fade_out) as AnimatorSet

        val button = binding.firstView

        button.setOnClickListener {
                // Update the result TextView with the button label
                (binding.secondView as TextView).text = getString(R.string.guess_button)
                mediaPlayer?.start()
            }
        }
    }
