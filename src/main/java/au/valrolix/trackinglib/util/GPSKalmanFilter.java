package au.valrolix.trackinglib.util;

import Jama.Matrix;

import au.valrolix.trackinglib.tacking.TackRecord;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import uk.me.jstott.jcoord.LatLng;
import uk.me.jstott.jcoord.NotDefinedOnUTMGridException;
import uk.me.jstott.jcoord.UTMRef;

/**
 * <p>Implements a simple Kalman Filter, whose main purpose is to smooth out GPS position data without excessively adding latency.</p>
 * <p>This implementation also aims to be somewhat robust in dealing with variable update frequency and missed measurements.</p>
 *
 * <p>The GPSKalmanFilter assumes constant acceleration between updates, so the transition matrix is a function of the time delta between updates.</p>
 * 
 */

public class GPSKalmanFilter implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Transient, because LatLng/UTMRef are written by hand in writeObject/readObject.
	 */
	private transient PositionVector lastPosition;
	private int numPoints;
    private Lock lock = new ReentrantLock();
	
	/**
	 * Since our input is discrete acceleration steps (ie, zero acceleration, and then an instantaneous change to constant acceleratoin), we represent the magnitude of these acceleration steps in the Input Transition Matrix as the square root of the
	 * process error (Q), which for most applications can be assumed to be constant across all timesteps. The full process error matrix is simply:
	 * <strong>Q = diag([sigmaXY^2, sigmaXY^2])</strong>
	 * - also used to calculate the uncertainty prediction matrix
	 */
	private double sigmaXy;

	/**
	 * The noise that can be expected in GPS positions; used as the position error when a position reports no accuracy.
	 */
	private double expectedMeasurementNoise;

	/**
	 * The full process error matrix. A 2x2 {@link Matrix}, represented as a simple diagonal.
	 * <p><strong>Q = diag([sigmaXY^2, sigmaXY^2])</strong>
	 * <p>Once the process error has been converted to a {@link Matrix}, it is used to calculate the uncertainty prediction matrix.
	 */
	private Matrix filterQ;

	/**
	 * The vector of measurement residuals, calculated by comparing the actual measurement z(t) to the predicted measurement H * x(t|t-1).
	 * <p>The innovation vector is not explicitly returned by the filter, but it is required for estimating the state vector X(t).
	 */
	private Matrix innovationVector;

	/**
	 * The variance of the innovation vector (measurement residuals), calculated as <strong>innovationVarianceMatrix(t) = H * uncertaintyPredictionMatrix(t|t-1) * H^T + observationVarianceMatrix(t)</strong>
	 * <p>The innovation variance matrix is not explicitly returned by the filter, but is needed to calculate the Kalman Gain K(t).
	 */
	private Matrix innovationVarianceMatrix;

	/**
	 * The vector of the current observation, which, for our purposes, is simply the current position coordinate (2 elements) 
	 */
	private Matrix observationVector;

	/**
	 * The error matrix describing the current observation uncertainty, represented as a simple 2x2 diagonal.
	 * <p><strong>R(t) = diag([errorX^2, errorY^2])</strong>
	 *
	 * <p>The observation variance matrix is used in the calculation of the innovation variance matrix.
	 */
	private Matrix observationVariance;

	/**
	 * The state prediction X(t|t-1) as a 4x1 {@link Matrix} of {easting, easting velocity, northing, northing velocity},
	 * determined by computing X = F*X from the last state estimate.
	 */
	private Matrix statePredictionVector_Xt;

	/**
	 * The state estimate X(t) as a 4x1 {@link Matrix} of {easting, easting velocity, northing, northing velocity},
	 * determined by correcting the state prediction with the Kalman gain applied to the innovation vector.
	 */
	private Matrix stateEstimationVector_Xt_1;

	/**
	 * The uncertainty prediction matrix P(t|t-1), defined as P(t|t-1) = F*P*F^T+U*Q*U^T
	 */
	private Matrix uncertaintyPredictionMatrix_Ptt_1;

	/**
	 * The state uncertainty estimation matrix P(t), defined as P(t) = P(t|t-1) - K*S*K^T
	 */
	private Matrix uncertaintyEstimationMatrix_Pt_1t_1;


	private Matrix inputMatrix;

	private Boolean isInitialised;

	public GPSKalmanFilter(double pSigmaXY, double pExpectedError) {
		sigmaXy = pSigmaXY;
		expectedMeasurementNoise = pExpectedError;
		filterQ = Matrix.identity(2, 2);
		innovationVector = new Matrix(2, 1);
		innovationVarianceMatrix = new Matrix(2, 2);
		observationVector = new Matrix(2, 1);
		observationVariance = new Matrix(2, 2);
		statePredictionVector_Xt = new Matrix(4, 1);
		stateEstimationVector_Xt_1 = new Matrix(4, 1);
		uncertaintyPredictionMatrix_Ptt_1 = Matrix.identity(4, 4);
		uncertaintyEstimationMatrix_Pt_1t_1 = new Matrix(4, 4);
		inputMatrix = new Matrix(4, 2);
		isInitialised = false;
	}

	public GpsPosition updatePosition(GpsPosition pPosition) {
        lock.lock();
		try {

			PositionVector newPosition = new PositionVector(pPosition);
			// The first fix seeds the state from its own position and velocity. numPoints becomes 1,
			// so the next branch also runs for this call.
			if(!this.isInitialised) {
				initialise(pPosition);
			}

			// On the first fix, dt is 0 here, so this divides by zero. The covariance is later seeded
			// from the noise variance divided by the interval.
			if(numPoints == 1) {
				initialiseUncertaintyEstimationMatrix(newPosition.timeSeconds);
			}
			// Only fixes strictly later than the last one update the estimate and become the last
			// position; equal or older timestamps are skipped.
			if(predictState(newPosition.timeSeconds)) {
				calculateState(newPosition);
				numPoints++;
				this.lastPosition = newPosition;
			}

		} finally {
			lock.unlock();
		}

		// getEstimate takes the lock again on its own.
		return getEstimate();
	}

	public GpsPosition predictPosition(double pTimeSeconds) {
        lock.lock();
		try {
			this.predictState(pTimeSeconds);
			return this.getPrediction(pTimeSeconds);
		} finally {
			lock.unlock();
		}
	}

	public GpsPosition getEstimate() {
        lock.lock();

		GpsPosition estimate = new GpsPosition();

		try {
			// The estimate is converted back using the last fix's UTM zone. A zone change between
			// fixes therefore reuses the old zone.
			LatLng est = new UTMRef(lastPosition.utmLonZone, lastPosition.utmLatZone, stateEstimationVector_Xt_1.get(0,0), stateEstimationVector_Xt_1.get(2,0)).toLatLng();
			estimate.setLongitude(est.getLongitude());
			estimate.setLatitude(est.getLatitude());
			estimate.setBearing(getCogDegrees());
            estimate.setSpeed(getSpeed());
			// Accuracy is the root of the summed easting and northing variances. For example,
			// variances of 9 and 16 give 5 m.
			estimate.setAccuracy(Math.sqrt(getSpatialErrorY()+getSpatialErrorX()));
			estimate.setTime((long) (lastPosition.timeSeconds * 1000.0));
		}
		catch (Exception e) {
			// A conversion failure resets the filter, so the next updatePosition reinitialises
			// from scratch.
			isInitialised = false;
			numPoints = 0;
			return null;
		} finally {
            lock.unlock();
        }
		return estimate;
	}

	public double getSpeed() {
        lock.lock();
		// Ground speed in m/s from the two velocity components. For example, 3 and 4 give 5.
		double speed = Math.sqrt(Math.pow(stateEstimationVector_Xt_1.get(1, 0),2) + Math.pow(stateEstimationVector_Xt_1.get(3, 0),2));
        lock.unlock();
        return speed;
	}

	public double getCogDegrees() {
        lock.lock();

		// The names are swapped: xVelocity holds the northing rate (index 3) and yVelocity holds
		// the easting rate (index 1). They are applied to the matching axes below.
		double xVelocity = stateEstimationVector_Xt_1.get(3,0);
		double yVelocity = stateEstimationVector_Xt_1.get(1,0);
        Heading h;
		try {
			LatLng est = new UTMRef(lastPosition.utmLonZone, lastPosition.utmLatZone, stateEstimationVector_Xt_1.get(0,0), stateEstimationVector_Xt_1.get(2, 0)).toLatLng();
			// Course is the bearing from the current estimate to the point 100 s ahead at the
			// current velocity, which avoids doing angle maths directly on the UTM grid.
			LatLng estIn100Seconds = new UTMRef(lastPosition.utmLonZone, lastPosition.utmLatZone,stateEstimationVector_Xt_1.get(0,0) + 100.0 * yVelocity,stateEstimationVector_Xt_1.get(2, 0) + 100.0 * xVelocity).toLatLng();
			h = TackRecord.getBearingTo(est, estIn100Seconds);
		} catch (NotDefinedOnUTMGridException e) {
            return 0.0;
        } finally {
            lock.unlock();
        }
        return h.getHeadingDegrees();
	}

	public Boolean getIsInitialised() {
		// Reports ready only after more than three accepted fixes. This is separate from the
		// isInitialised flag.
		return this.numPoints > 3;
	}
	
	   /**
     * Gets the estimated variance of the X (easting) position from the uncertainty estimation matrix.
     * @return the X variance
     */
    private double getSpatialErrorX()
    {
        return this.uncertaintyEstimationMatrix_Pt_1t_1.get(0, 0);
    }

    /**
     * Gets the estimated variance of the Y (northing) position from the uncertainty estimation matrix.
     * @return the Y variance
     */
    private double getSpatialErrorY()
    {
        return this.uncertaintyEstimationMatrix_Pt_1t_1.get(2, 2);
    }

	/**
	 * Called with the lock held. A prediction is never before the last fix, as predictState only
	 * moves forward.
	 */
	private GpsPosition getPrediction(double pTimeSeconds) {
		GpsPosition estimate = new GpsPosition();
		try {
			LatLng est = new UTMRef(lastPosition.utmLonZone, lastPosition.utmLatZone, statePredictionVector_Xt.get(0,0), statePredictionVector_Xt.get(2, 0)).toLatLng();
			estimate.setLongitude(est.getLongitude());
			estimate.setLatitude(est.getLatitude());

            estimate.setSpeed(getSpeed());
            // Below 0.2 m/s the bearing is left unset, because course from a near-zero velocity is
            // noise.
            if(estimate.getSpeed() > 0.2)
			{
                estimate.setBearing(getCogDegrees());
			}
			estimate.setAccuracy(Math.sqrt(uncertaintyPredictionMatrix_Ptt_1.get(0, 0) + uncertaintyPredictionMatrix_Ptt_1.get(2, 2)));
			estimate.setTime((long) (Math.max(pTimeSeconds, lastPosition.timeSeconds) * 1000.0));
		} catch (Exception e) {
			isInitialised = false;
			numPoints = 0;
			return null;
		}
		return estimate;
	}

	private void initialise(GpsPosition pPoint) {
		PositionVector newPos = new PositionVector(pPoint);
		lastPosition = newPos;

		double eastingVelocity = newPos.speedXMs;
		double northingVelocity = newPos.speedYMs;

		//note that the easting/velocity are the 1st, 2nd elements, northing are the 3rd, 4th
		statePredictionVector_Xt.set(0,0,newPos.utmPosition.getEasting());
		statePredictionVector_Xt.set(1,0,eastingVelocity);
		statePredictionVector_Xt.set(2,0,newPos.utmPosition.getNorthing());
		statePredictionVector_Xt.set(3,0,northingVelocity);
		// The estimate and the prediction share one Matrix object until predictState replaces the
		// prediction.
		stateEstimationVector_Xt_1 = statePredictionVector_Xt;
		// Q becomes sigma² on the diagonal, from the identity each time the filter initialises.
		filterQ = Matrix.identity(2, 2).times(Math.pow(sigmaXy, 2));
		// The starting P is the identity times det(Q) = sigma⁴. For example, sigma 2 gives 16.
		uncertaintyPredictionMatrix_Ptt_1 = Matrix.identity(4, 4).times(filterQ.det());
		uncertaintyEstimationMatrix_Pt_1t_1 = uncertaintyPredictionMatrix_Ptt_1;
		this.isInitialised = true;
		this.numPoints = 1;
	}

	private Boolean predictState(double pTimeSeconds) {
		Boolean status = false;

		if(!isInitialised){
			status = false;
		} else {
			double dt = pTimeSeconds - lastPosition.timeSeconds;

			if(dt > 0.0) {
				// State transition matrix, determines how to calculate position and velocity forward in time
				Matrix stateTransitionMatrix_Ft = Matrix.identity(4, 4);
				// Constant velocity: position += velocity·dt for each axis.
				stateTransitionMatrix_Ft.set(0, 1, dt);
				stateTransitionMatrix_Ft.set(2, 3, dt);
				//Constant acceleration model for our inputs, which assumes acceleration between each sample is discrete and instantaneous at the sampling rate
				inputMatrix = new Matrix(4, 2);
				// The acceleration input enters position as dt²/2 and velocity as dt. For example,
				// dt = 2 gives 2 and 2.
				inputMatrix.set(0, 0, Math.pow(dt,2)/2);
				inputMatrix.set(1, 0, dt);
				inputMatrix.set(2, 1, Math.pow(dt, 2) / 2);
				inputMatrix.set(3, 1, dt);

				// Compute the state prediction vector, which is simply the product of the state transition and the position/velocity of the last state estimation
				statePredictionVector_Xt = stateTransitionMatrix_Ft.times(stateEstimationVector_Xt_1);

                // Compute the uncertainty prediction matrix, which is comprised of the uncertainty in the current state plus the process noise matrix
				uncertaintyPredictionMatrix_Ptt_1 = (stateTransitionMatrix_Ft.times(uncertaintyEstimationMatrix_Pt_1t_1).times(stateTransitionMatrix_Ft.transpose())).plus
						(inputMatrix.times(filterQ).times(inputMatrix.transpose()));
				status = true;
			}
		}
		return status;
	}

	private void calculateState(PositionVector pPos) {
		if(isInitialised)
		{
			//Update Observations, this goes with innovation/residuals that calculate the next estimate
			observationVector = new Matrix(2, 1);
			observationVector.set(0, 0, pPos.utmPosition.getEasting());
			observationVector.set(1, 0, pPos.utmPosition.getNorthing());

			//Update the observation variance
			observationVariance = new Matrix(2, 2);
			observationVariance.set(0, 0, Math.pow(pPos.errorX,2));
			observationVariance.set(1, 1, Math.pow(pPos.errorY,2));

			//Used to pick out only the observation position/velocity from the actual state
			Matrix observationMatrix = new Matrix(2, 4);
			// H selects easting (state 0) and northing (state 2); velocities are not observed.
			observationMatrix.set(0, 0, 1);
			observationMatrix.set(1, 2, 1);

			//Readjust innovation/residuals - how much does the observation differ from our current prediction
			innovationVector = observationVector.minus(observationMatrix.times(statePredictionVector_Xt));
			innovationVarianceMatrix = (observationMatrix.times(uncertaintyPredictionMatrix_Ptt_1).times(observationMatrix.transpose())).plus(observationVariance);
			// K = P·Hᵀ·S⁻¹. A singular S, for example zero prediction and zero measurement
			// variance, makes inverse() throw.
			Matrix kalmanGainMatrix = uncertaintyPredictionMatrix_Ptt_1.times(observationMatrix.transpose()).times(innovationVarianceMatrix.inverse());
			stateEstimationVector_Xt_1 = statePredictionVector_Xt.plus(kalmanGainMatrix.times(innovationVector));
			// P = P⁻ − K·S·Kᵀ, the update form matching the state estimate above.
			uncertaintyEstimationMatrix_Pt_1t_1 = uncertaintyPredictionMatrix_Ptt_1.minus((kalmanGainMatrix.times(innovationVarianceMatrix)).times(kalmanGainMatrix.transpose()));
		}
	}

	private void initialiseUncertaintyEstimationMatrix(double pTimeSeconds) {
		double diffTime = pTimeSeconds - lastPosition.timeSeconds;
		double noiseVariance = this.expectedMeasurementNoise * this.expectedMeasurementNoise;

		this.uncertaintyEstimationMatrix_Pt_1t_1.set(0, 0, noiseVariance);
		// These terms seed covariance for a velocity found by differencing two fixes: var/dt
		// across position and velocity, and 2·var/dt² for velocity. For example, var 25 and dt 1
		// give 25, 25 and 50.
		this.uncertaintyEstimationMatrix_Pt_1t_1.set(0, 1, noiseVariance/diffTime);
		this.uncertaintyEstimationMatrix_Pt_1t_1.set(1, 1, (2*noiseVariance)/(diffTime * diffTime));
		this.uncertaintyEstimationMatrix_Pt_1t_1.set(1, 0, this.uncertaintyEstimationMatrix_Pt_1t_1.get(0, 1));
		this.uncertaintyEstimationMatrix_Pt_1t_1.set(2, 2, this.uncertaintyEstimationMatrix_Pt_1t_1.get(0, 0));
		this.uncertaintyEstimationMatrix_Pt_1t_1.set(2, 3, this.uncertaintyEstimationMatrix_Pt_1t_1.get(0, 1));
		this.uncertaintyEstimationMatrix_Pt_1t_1.set(3, 2, this.uncertaintyEstimationMatrix_Pt_1t_1.get(1, 0));
		this.uncertaintyEstimationMatrix_Pt_1t_1.set(3, 3, this.uncertaintyEstimationMatrix_Pt_1t_1.get(1, 1));
	}

    private class PositionVector {
		public LatLng position;
		public UTMRef utmPosition;
		public char utmLatZone;
		public int utmLonZone;

		public double speedMs;
		public double errorX;
		public double errorY;
		public double cogRadians;
		public double speedXMs;
		public double speedYMs;
		public double timeSeconds;

		public PositionVector(GpsPosition pPos) {
			position = new LatLng(pPos.getLatitude(), pPos.getLongitude());
			utmPosition = position.toUTMRef();
			utmLatZone = utmPosition.getLatZone();  // letter indication of grid position
			utmLonZone = utmPosition.getLngZone();
			if(pPos.hasSpeed()) {
				speedMs = pPos.getSpeed();
			} else {
				// Without a reported speed, 3 m/s is assumed for the initial velocity.
				speedMs = 3.0;
			}

			if(pPos.hasAccuracy()) {
				errorX = pPos.getAccuracy();
				errorY = pPos.getAccuracy();
			} else {
				errorX = expectedMeasurementNoise;
				errorY = expectedMeasurementNoise;
			}

			if(pPos.hasBearing()) {
				// The bearing in degrees goes to sin/cos as radians: the east component is sin and the
				// north component is cos.
				cogRadians = Math.toRadians(pPos.getBearing());
				speedXMs = speedMs * Math.sin(cogRadians);
				speedYMs = speedMs * Math.cos(cogRadians);
			} else {
				cogRadians = 0.0;
				// Without a bearing, both velocity components default to 1.5 m/s.
				speedXMs = 1.5;
				speedYMs = 1.5;
			}

			timeSeconds = pPos.getTimeSeconds();
		}
	}
    
    private void readObject(ObjectInputStream ois) throws ClassNotFoundException, IOException {
        // default deserialization
        ois.defaultReadObject();
        // A filter saved before its first fix has no last position.
        if (!isInitialised) {
            return;
        }
        GpsPosition last = new GpsPosition();
        // Only latitude, longitude and time are restored. Speed, accuracy and bearing fall back to
        // the defaults in PositionVector.
        last.setLatitude(ois.readDouble());
        last.setLongitude(ois.readDouble());
        last.setTime(ois.readLong());
        this.lastPosition = new PositionVector(last);
        }

        private void writeObject(ObjectOutputStream oos) throws IOException {
        // default serialization 
        oos.defaultWriteObject();
        if (!isInitialised) {
            return;
        }
        oos.writeDouble(this.lastPosition.position.getLatitude());
        oos.writeDouble(this.lastPosition.position.getLongitude());
        // Time is written in milliseconds, matching setTime in readObject.
        oos.writeLong((long) (this.lastPosition.timeSeconds * 1000.0));
    }
}
