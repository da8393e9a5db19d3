package com.evtedor.magicwandsounds.ui

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Vibrator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.Toast
import bindings.TwoViewBinding
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.evtedor.magicwandsounds.R
import kotlin.random.Random
import androidx.preference.PreferenceManager
import vibration.SpellVibration
import androidx.viewbinding.ViewBindings

/**
 * Plays a random spell sound, and may vibrate, when the acceleration magnitude exceeds the
 * sensitivity preference while listening is on.
 */
class MagicMotion : Fragment(), SensorEventListener {
    companion object {
        const val DEFAULT_FLAG = 0
    }
    private lateinit var binding: TwoViewBinding

    private var accelerometer: Sensor? = null
    private lateinit var sensorManager: SensorManager
    private var spellPlayer: MediaPlayer? = null
    /**
     * Starts off. The button flips this flag and registers or removes the listener at once;
     * onResume registers it again when it is true, and every onPause removes it.
     */
    private var listening = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
   ): View {
        val view = inflater.inflate(
            R.layout.fragment_magic_motion, container, false)
        // Procurar as views obrigatórias; a ausência de alguma gera erro
        var missingId = R.id.motion_wand_view
        val motionWandView = ViewBindings.findChildViewById(view, R.id.motion_wand_view) as ImageView?
        if (motionWandView != null) {
            missingId = R.id.toggle_button
            val toggleButton = ViewBindings.findChildViewById(view, R.id.toggle_button) as Button?
            if (toggleButton != null) {
                binding = TwoViewBinding(view as ConstraintLayout, motionWandView, toggleButton, 24, 0)
                return binding.getRoot()
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Configuração inicial dos valores padrão das preferências, feita uma única vez
        val context = requireContext()
        // Writes the defaults of root_preferences once, and marks them written; a value already
        // set is kept.
        PreferenceManager.setDefaultValues(context, R.xml.root_preferences, false)

        // Obter referência ao SensorManager
        sensorManager = requireContext().getSystemService(Context.SENSOR_SERVICE) as SensorManager
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)

        // Verificar se o acelerômetro está disponível
        if (accelerometer == null) {
            Toast.makeText(requireContext(), "O dispositivo não possui acelerômetro", Toast.LENGTH_SHORT).show()
            requireActivity().finish()
        }

        // Configurar o botão para alternar magias
        binding.secondView.setOnClickListener {
            listening = !listening
            if (listening) {
                sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL)
            } else {
                sensorManager.unregisterListener(this)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Registrar o SensorEventListener se a magia estiver ativada
        if (listening) {
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL)
        }
    }

    override fun onPause() {
        super.onPause()
        // Desregistrar o SensorEventListener para economizar recursos
        sensorManager.unregisterListener(this)
    }

    override fun onSensorChanged(event: SensorEvent) {
        // Obter valores do acelerômetro
        val values = event.values
        val x = values[0]
        val y = values[1]
        val z = values[2]

        // Calcular a aceleração
        val context = requireContext()
        // Read on every sensor event, so a changed sensitivity applies without re-registering the
        // listener.
        val preferences = PreferenceManager.getDefaultSharedPreferences(context)
        // Compared with the magnitude in m/s², which includes gravity (about 9.8 at rest).
        // Example: x=3, y=4, z=9 gives √106 ≈ 10.3, above the default 10. A setting below about
        // 9.8 fires with the device lying still.
        val spellSensitivity = preferences.getInt("sensitivity", 10).toFloat()

        val acceleration = Math.sqrt(
            (x * x + y * y + z * z).toDouble()
        )

        // Verificar se a aceleração excede a sensibilidade configurada
        if (acceleration > spellSensitivity) {
            // No new sound starts while the last one is still playing, so a continuous shake
            // yields one sound at a time.
            if (spellPlayer == null || !spellPlayer!!.isPlaying) {
                // Array of spell sounds
                val spellSounds = arrayOf(
                    R.raw.audio10,
                    R.raw.spell_sound1,
                    R.raw.spell_sound2
                )

                // Select a random sound from the array
                val randomIndex = Random.nextInt(spellSounds.size)
                // randomIndex is 0 to 2, so each of the three sounds is equally likely.
                val selectedSound = spellSounds[randomIndex]

                // Reproduzir o som da magia aleatoria
                spellPlayer?.release()
                spellPlayer = MediaPlayer.create(requireContext(), selectedSound)
                // create returns null when the sound cannot be prepared; the vibration below still
                // runs.
                spellPlayer?.start()

                // Vibrar se a vibração estiver ativada
                val vibrationContext = requireContext()
                val vibrationPreferences = PreferenceManager.getDefaultSharedPreferences(vibrationContext)
                // Vibration is on when the preference has never been set.
                val isVibrationEnabled = vibrationPreferences.getBoolean("vibration_enabled", true)

                if (isVibrationEnabled) {
                    val vibrator = requireContext().getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                    // Skips devices without a vibration motor.
                    if (vibrator.hasVibrator()) {
                        vibrator.vibrate(SpellVibration.effect())
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        spellPlayer?.release()
        spellPlayer = null
    }

    // Implementar o método onAccuracyChanged da SensorEventListener
    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
        // Não há necessidade de implementar este método para o MagicMotion
    }
}
